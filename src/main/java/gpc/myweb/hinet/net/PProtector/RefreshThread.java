/*
 * Runs the verify-code check off the UI thread. When already verified, it only repeats the check
 * and discards the result. Otherwise it stores the result as verifyMode and persists the
 * preferences before posting. Any exception ends the thread silently.
 */
package gpc.myweb.hinet.net.PProtector;

import android.os.Message;

/**
 * Background check of the verification state. UI work goes back through owner.mainHandler with message
 * 9.
 */
final class RefreshThread extends Thread {
	final PProtectorActivity owner;

	RefreshThread(PProtectorActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			new VerifyChecker();
			Message msg;
			if (ProtectorUtils.isVerified(owner.hostActivity)) {
				VerifyChecker.checkVerifyCode(owner.hostActivity, true);
			} else {
				owner.verifyMode = VerifyChecker.checkVerifyCode(owner.hostActivity, false);
				owner.savePreferences();
				msg = owner.mainHandler.obtainMessage(9);
				owner.mainHandler.sendMessage(msg);
			}
		} catch (Exception error) {}
	}
}
