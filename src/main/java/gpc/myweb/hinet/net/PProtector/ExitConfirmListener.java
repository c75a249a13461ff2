package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;
import android.os.SystemClock;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final PProtectorActivity activity;

	ExitConfirmListener(final PProtectorActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// Positive clears the stored password, so it must be entered again. Any other button
		// records the exit time instead. Both paths finish the activity.
		if (which == DialogInterface.BUTTON_POSITIVE)
			PProtectorActivity.unlockPassword = "";
		else
			PProtectorActivity.lastExitTime = SystemClock.elapsedRealtime();
		activity.finish();
	}
}
