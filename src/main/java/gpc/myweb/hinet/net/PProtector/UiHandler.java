/*
 * Runs UI updates on the looper of the thread that constructs it, keyed by message code. Codes 1
 * and 3 show the push and pull failure texts carried in msg.obj. Code 2 binds the adapter to the
 * main list and refreshes the empty view and the title. Code 9 confirms activation, and unknown
 * codes are ignored.
 */
package gpc.myweb.hinet.net.PProtector;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UiHandler extends Handler {
	final PProtectorActivity owner;

	UiHandler(PProtectorActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		String strMsg;
		switch (msg.what) {
		case 1:
			strMsg = (String) msg.obj;
			// A null or empty text means there is nothing to report, so no alert appears.
			if (strMsg != null && strMsg.length() > 0) {
				ProtectorUtils.showAlert(owner.hostActivity, R.string.push_fail,
						strMsg);
			}
			break;
		case 2:
			owner.mainLv.setAdapter(owner.adapter);
			owner.mainLv.setFastScrollEnabled(true);
			owner.mainLv.invalidateViews();
			if (owner.adapter.getCount() == 0) {
				owner.emptyLv.setVisibility(View.VISIBLE);
			} else {
				owner.emptyLv.setVisibility(View.GONE);
			}
			// With 12 rows the title becomes the app name followed by [12]; with no rows it is the
			// bare name.
			if (owner.mainLv.getCount() > 0) {
				owner.hostActivity.setTitle(owner.hostActivity.getString(R.string.app_name2)
						+ " [" + owner.mainLv.getCount() + "]");
			} else {
				owner.hostActivity.setTitle(owner.hostActivity
						.getString(R.string.app_name2));
			}
			break;
		case 3:
			strMsg = (String) msg.obj;
			if (strMsg != null && strMsg.length() > 0) {
				ProtectorUtils.showAlert(owner.hostActivity, R.string.pull_fail,
						strMsg);
				// A pull text that starts with the success string also triggers a list reload
				// after the alert.
				if (strMsg.startsWith(owner.hostActivity.getString(R.string.pull_ok))) {
					owner.reloadRecords();
				}
			}
			break;
		case 9:
			// RefreshThread posts code 9; the alert appears only if the check left the app
			// verified.
			if (ProtectorUtils.isVerified(owner.hostActivity)) {
				ProtectorUtils
						.showAlert(owner.hostActivity, R.string.app_name2,
								owner.hostActivity.getString(R.string.activate_ok));
			}
			break;
		}
	}
}
