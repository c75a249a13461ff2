package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
	final PProtectorActivity owner;

	ChoiceClickListener(PProtectorActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Changing the sort order needs verification or registration; otherwise the paid-version
		// dialog opens instead.
		if (!ProtectorUtils.isVerified(owner.activity) && !PProtectorActivity.registered) {
			dialog.dismiss();
			ProtectorUtils.showPaidDialog(owner.activity);
		} else {
			dialog.dismiss();
			// The selected index becomes the sort mode and is saved before the list is reloaded.
			owner.sortMode = which;
			owner.savePreferences();
			owner.reloadList();
		}
	}
}
