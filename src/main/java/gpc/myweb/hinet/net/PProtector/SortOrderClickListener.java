/*
 * Applies the sort order picked in a dialog: the chosen index becomes sortOrder, then preferences
 * are saved and the list reloaded. Without verification or a paid donation, it only closes the
 * dialog and shows the paid-feature dialog.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class SortOrderClickListener implements DialogInterface.OnClickListener {
	final PProtectorActivity owner;

	SortOrderClickListener(PProtectorActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!ProtectorUtils.isVerified(owner.hostActivity) && !PProtectorActivity.donationPaid) {
			dialog.dismiss();
			ProtectorUtils.showPaidDialog(owner.hostActivity);
		} else {
			dialog.dismiss();
			owner.sortOrder = which;
			owner.savePreferences();
			owner.reloadRecords();
		}
	}
}
