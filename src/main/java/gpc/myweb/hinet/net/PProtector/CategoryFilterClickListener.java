package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class CategoryFilterClickListener implements DialogInterface.OnClickListener {
	final PProtectorActivity activity;

	CategoryFilterClickListener(final PProtectorActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Reloading only on a change avoids a new query when the already selected filter is picked
		// again.
		if (which != activity.conditionMode) {
			activity.conditionMode = which;
			activity.reloadRecords();
		}
		dialog.dismiss();
	}
}
