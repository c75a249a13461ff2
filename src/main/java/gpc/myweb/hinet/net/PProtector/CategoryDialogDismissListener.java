package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class CategoryDialogDismissListener implements DialogInterface.OnClickListener {
	final PProtectorActivity activity;

	CategoryDialogDismissListener(final PProtectorActivity act) {
		activity = act;
	}

	/**
	 * Only closes the dialog; the activity reference is held but not used.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
