/*
 * Runs one exchange with the push server over a TCP socket and leaves a message for the user in
 * result. It derives keys from the device id and the master password, sends a greeting, and on an
 * SRV_OK reply runs one of three modes. Mode 0 finds a stored record whose tag appears in the
 * title reported by the PC and sends that record's credentials. Mode 1 sends the user and password
 * it is given. Mode 2 pulls records from the PC into the database. Normal paths end by sending BYE
 * and closing the socket; any exception puts its message in result instead.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public final class PushClient {
	PasswordDatabase recordDb;
	private final String separator = "dOt,DoT";
	private final String xorKey = "(jUb5*^%axKuhJH+";
	private final String salt = "Se%$^965c0df5**xsd";
	/**
	 * Stays null until syncWithServer runs. PushThread reads it after the call returns.
	 */
	String result = null;

	public PushClient() {
	}

	public final void syncWithServer(final int mode, final String masterPassword,
			Context context, final String inputUser, final String inputPasswd) {
		try {
			android.telephony.TelephonyManager mgr = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing device id, or one shorter than 14 characters, is replaced by a fixed
			// fallback string before any key is derived.
			String token = mgr.getDeviceId();
			if (token == null || token.length() < 14)
				token = "&5*^%3$#@!JKNqS";
			final String deviceId = token;

			token = token + masterPassword + salt;

			// The master password followed by the device id. It is the key for the inner layer put
			// on credential payloads in modes 0 and 1, and removed from pulled data in mode 2.
			String xor = masterPassword + deviceId;

			// The combined string is encrypted with itself as the key. The result feeds both
			// blowKey and k.
			token = ProtectorUtils.encryptToString(token, token);

			final String blowKey = "ANDROID_" + token;

			final String k = SmartDialTW.getScript(token, 40);

			Socket socket = new Socket();
			// Reads time out after 2 seconds and the connect after 6 seconds. A read timeout in
			// the try blocks below is swallowed, so the buffer is decrypted with whatever it
			// holds.
			socket.setSoTimeout(2000);
			InetSocketAddress remoteAddr = new InetSocketAddress(
					System.getProperty("push.host", "push-server.example"), Integer.getInteger("push.port", 443));
			socket.connect(remoteAddr, 6000);

			BufferedOutputStream os = new BufferedOutputStream(
					socket.getOutputStream());
			final BufferedInputStream is = new BufferedInputStream(
					socket.getInputStream());
			// Only this greeting uses the fixed xorKey; every later message is encrypted with
			// blowKey.
			os.write(ProtectorUtils.encryptToBytes(k, xorKey));
			os.flush();

			byte[] bytes = new byte[8192];
			try {
				// A single read of at most 8192 bytes. The whole buffer, unused trailing zeros
				// included, is passed to decryptBytes.
				is.read(bytes);
			} catch (IOException e) {
			}
			String resp = ProtectorUtils.decryptBytes(bytes, blowKey);

			if (resp.startsWith("SRV_OK") || resp.startsWith("SRV_OK_FORCE")) {

				switch (mode) {

				case 0: // push user/password of the record whose tag matches the PC-side title
					// result is set to success up front and is replaced only if the PC reports no
					// match or an error.
					result = context.getString(R.string.push_ok);
					os.write(ProtectorUtils.encryptToBytes(k + "_ANDROIDGETTITLE", blowKey));
					os.flush();

					bytes = new byte[256 * 1024];
					try {
						is.read(bytes);
					} catch (IOException e) {
					}
					resp = ProtectorUtils.decryptBytes(bytes, blowKey);
					if (resp.startsWith("SRV_TELL")) {
						// Drops the 8-character SRV_TELL prefix and keeps the PC-side title,
						// lowercased for matching.
						resp = resp.substring(8);
						resp = resp.toLowerCase();
						boolean matched = false;
						recordDb = PProtectorActivity.openDatabase(context);
						List recs = recordDb.queryRecords(
								"WHERE data_title != ''", 0);
						if (recs != null) {

							// The first record whose lowercased tag occurs in the title wins, and
							// later records are not tried. For example, the tag "mail" matches the
							// title "inbox - mail client". A record with an empty tag matches any
							// title.
							for (Object obj : recs) {
								Record rec = (Record) obj;
								String s = rec.tag.toLowerCase();
								if (resp.toLowerCase().contains(s)) {
									matched = true;
									String username = rec.user;
									String password = rec.password;
									// Underscores in the credentials are replaced by the salt
									// string, so the single '_' joining user and password marks
									// the only split.
									username = username.replace("_", salt);
									password = password.replace("_", salt);
									String msg = k + "_PWD_";
									// With no user name only the password is sent; otherwise the
									// payload is user_password, encrypted with xor after the _PWD_
									// marker.
									String s1 = (username == null || username
											.length() == 0) ? password
											: username + "_" + password;
									s1 = ProtectorUtils.encryptToString(s1,
											xor);
									msg += s1;
									os.write(ProtectorUtils.encryptToBytes(msg,
											blowKey));
									os.flush();
									break;
								}
							}
						}
						// When no record matched, result names the PC-side title.
						if (matched == false) {
							result = context.getString(
									R.string.push_fail_pc_side_no_match)
									.replace("%s", resp);
						}
					} else {
						result = context.getString(R.string.push_fail_pc_side);
					}
					break;

				case 1: // push PROTECTOR user/password
					result = context.getString(R.string.push_ok);
					// Builds the same payload format as mode 0, but from the caller's user and
					// password instead of a stored record.
					String username = inputUser;
					String password = inputPasswd;

					username = username.replace("_", salt);
					password = password.replace("_", salt);

					String msg = k + "_PWD_";
					String s = (username == null || username.length() == 0) ? password
							: username + "_" + password;
					s = ProtectorUtils.encryptToString(s, xor);
					msg += s;
					os.write(ProtectorUtils.encryptToBytes(msg, blowKey));
					os.flush();

					break;
				case 2: // pull PC data
					result = context.getString(R.string.pull_no_data);
					os.write(ProtectorUtils.encryptToBytes(k + "_ANDROIDPULL", blowKey));
					os.flush();

					// The buffer holds up to 512 KiB. The loop also stops when the buffer is full
					// or read returns 0 or -1.
					bytes = new byte[512 * 1024];
					try {
						// a long reply comes in several pieces: read on to its closing new line
						int total = 0;
						int count;
						while (total < bytes.length && (count = is.read(bytes, total, bytes.length - total)) > 0) {
							total += count;
							if (bytes[total - 1] == '\n') {
								break;
							}
						}
					} catch (IOException e) {
					}
					resp = ProtectorUtils.decryptBytes(bytes, blowKey);
					if (resp.startsWith("SRV_PULL")) {
						resp = resp.substring(8);
						// After the 8-character SRV_PULL prefix, the payload is decrypted with xor
						// and split into fields in groups of five: title, user, password, tag,
						// note.
						resp = ProtectorUtils.decryptString(resp, xor);
						if (resp != null && resp.length() > 0) {
							String[] a = resp.split(separator);
							int count = a.length;
							// A field count that is not a multiple of five drops the whole pull.
							// For example, 10 fields give 2 records, but 11 give none and result
							// stays pull_no_data.
							if (count > 0 && count % 5 == 0) {
								// Notes are copied only when ProtectorUtils.isVerified or
								// donationPaid holds; otherwise each pulled note is left unset.
								boolean fDataAccess = false;
								if (ProtectorUtils.isVerified(context)
										|| PProtectorActivity.donationPaid)
									fDataAccess = true;
								recordDb = PProtectorActivity.openDatabase(
										context);
								result = context.getString(R.string.pull_ok);
								result += "\n";
								for (int i = 0; i < count; i += 5) {
									Record r = new Record();
									// A non-empty tag marks the record as type 2; otherwise type
									// keeps the value Record starts with.
									if (a[i + 3] != null
											&& a[i + 3].length() > 0) {
										r.type = 2;
									}
									r.title = a[i];
									r.user = a[i + 1];
									r.password = a[i + 2];
									r.tag = a[i + 3];
									if (fDataAccess) {
										r.note = a[i + 4];
									}
									recordDb.insertRecord(r);
									// result becomes pull_ok, a blank line, then one pulled title
									// per line.
									result += "\n" + r.title;
								}
							}
						}
					} else {
						result = context.getString(R.string.push_fail_pc_side);
					}
					break;
				}

			} else if (resp.startsWith("SRV_")) {
				// Other SRV_ replies carry a server message. MSG1 and MSG2 map to localized texts;
				// anything else is shown as it stands, without the SRV_ prefix.
				result = resp.substring(4);
				if (result.contains("MSG1")) {
					result = context.getString(R.string.push_fail_free);
				} else if (result.contains("MSG2")) {
					result = context.getString(R.string.push_fail_pause);
				}
			} else {
				// Any reply that does not start with SRV_ is reported as a network failure.
				result = context.getString(R.string.push_fail_netword);
			}
			// BYE is sent after every reply handled above, refusals included.
			os.write(ProtectorUtils.encryptToBytes(k + "_BYE", blowKey));
			os.flush();
			os.close();
			is.close();
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception, result holds that exception's message, which may be null.
			result = e.getLocalizedMessage();
		}
	}
}
