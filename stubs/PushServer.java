/*
 * Stand-in for the PC companion program that PushClient talks to (push a record's user and
 * password, push to the PC's window, pull the PC's records). It speaks PushClient's side of the
 * protocol, written from PushClient: every message is one line, Base64 of AES/CBC with the key
 * derivation of ProtectorUtils; it knows the master password and the device id, as the real PC
 * side does.
 *
 *   java stubs/PushServer.java <port> <master password> <window title> <records file> [device id]
 *
 * Port 0 takes a free port; the first line printed names it. The records file holds one record a
 * line, five tab-separated fields: title, user, password, PC window title, note. Without a device
 * id the fallback id of PushClient is taken (the device has none).
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PushServer {
	static final String KEY_SUFFIX = "c{zs;'ijmbds^jhb";
	static final String XOR_KEY = "(jUb5*^%axKuhJH+";
	static final String SALT = "Se%$^965c0df5**xsd";
	static final String SEPARATOR = "dOt,DoT";
	static final String FALLBACK_ID = "&5*^%3$#@!JKNqS";

	public static void main(String[] args) throws Exception {
		String password = args[1];
		String title = args[2];
		List<String> fields = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(args[3]), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (f.length == 5) {
				// an empty note would end the text and be lost by the app's split: "\r" stands for empty
				f[4] = f[4].isEmpty() ? "\r" : f[4];
				fields.addAll(Arrays.asList(f));
			}
		}
		String deviceId = args.length > 4 && args[4].length() >= 14 ? args[4] : FALLBACK_ID;
		String token = deviceId + password + SALT;
		String k = encrypt(token, token);
		String blowKey = "ANDROID_" + k;
		String xor = password + deviceId;
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
			System.out.println("listening on " + server.getLocalPort());
			while (true) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
					OutputStream out = socket.getOutputStream();
					String line = in.readLine();
					if (line == null || !decrypt(line, XOR_KEY).equals(k)) {
						System.out.println("refused: another master password or device id");
						continue;
					}
					send(out, "SRV_OK", blowKey);
					while ((line = in.readLine()) != null) {
						String msg = decrypt(line, blowKey);
						String command = msg.startsWith(k) ? msg.substring(k.length()) : "_BYE";
						if (command.equals("_ANDROIDGETTITLE")) {
							send(out, "SRV_TELL" + title, blowKey);
						} else if (command.equals("_ANDROIDPULL")) {
							send(out, "SRV_PULL" + encrypt(String.join(SEPARATOR, fields), xor), blowKey);
						} else if (command.startsWith("_PWD_")) {
							String pair = decrypt(command.substring(5), xor);
							int i = pair.indexOf('_');
							String user = (i < 0 ? "" : pair.substring(0, i)).replace(SALT, "_");
							System.out.println("user: " + user + " password: " + pair.substring(i + 1).replace(SALT, "_"));
						} else {
							break;
						}
					}
				} catch (Exception e) {
					System.out.println("connection failed: " + e);
				}
			}
		}
	}

	static void send(OutputStream out, String text, String key) throws Exception {
		out.write((encrypt(text, key) + "\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyData = Arrays.copyOf((key + KEY_SUFFIX).getBytes(StandardCharsets.UTF_8), 32);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));
		return cipher;
	}

	static String encrypt(String text, String key) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String text, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
