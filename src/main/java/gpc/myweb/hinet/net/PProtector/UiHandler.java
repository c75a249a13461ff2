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
		// 1: push failed, 2: list reloaded, 3: pull finished, 9: verification result from
		// RefreshThread.
		case 1:
			strMsg = (String) msg.obj;
			if (strMsg != null && strMsg.length() > 0) {
				ProtectorUtils.showAlert(owner.activity, R.string.push_fail,
						strMsg);
			}
			break;
		case 2:
			owner.listView.setAdapter(owner.recordAdapter);
			owner.listView.setFastScrollEnabled(true);
			owner.listView.invalidateViews();
			if (owner.recordAdapter.getCount() == 0) {
				owner.emptyView.setVisibility(View.VISIBLE);
			} else {
				owner.emptyView.setVisibility(View.GONE);
			}
			// The title shows the row count in brackets only when there is at least one row.
			if (owner.listView.getCount() > 0) {
				owner.activity.setTitle(new StringBuilder(String
						.valueOf(owner.activity
								.getString(R.string.app_name2)))
						.append(" [").append(owner.listView.getCount())
						.append("]").toString());
			} else {
				owner.activity.setTitle(owner.activity
						.getString(R.string.app_name2));
			}
			break;
		case 3:
			strMsg = (String) msg.obj;
			if (strMsg != null && strMsg.length() > 0) {
				ProtectorUtils.showAlert(owner.activity, R.string.pull_fail,
						strMsg);
				// The pull message goes through the pull_fail alert, but a text starting with
				// pull_ok also reloads the list.
				if (strMsg.startsWith(owner.activity.getString(R.string.pull_ok))) {
					owner.reloadList();
				}
			}
			break;
		case 9:
			if (ProtectorUtils.isVerified(owner.activity)) {
				ProtectorUtils
						.showAlert(owner.activity, R.string.app_name2,
								owner.activity.getString(R.string.activate_ok));
			}
			break;
		}
	}
}
