package gpc.myweb.hinet.net.PProtector;

import android.app.ProgressDialog;
import android.view.View;

final class MainButtonListener implements View.OnClickListener {
    final PProtectorActivity activity;

    MainButtonListener(final PProtectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (v == activity.menuButton) {
            activity.showMenu();
        } else if (v == activity.sortButton) {
            activity.showSortDialog();
        } else if (v == activity.pullButton) {
            if (activity.syncState != 1) {
                activity.showInputDialog();
            } else {
                if (!activity.syncing) {
                    activity.progressDialog = new ProgressDialog(activity.context);
                    activity.progressDialog.setTitle(R.string.pull);
                    activity.progressDialog.setMessage(activity.context.getString(R.string.please_wait));
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();
                    final PullThread thread = new PullThread(this);
                    thread.start();
                }
            }
        } else if (v == activity.pushButton) {
            if (activity.syncState != 1) {
                activity.showInputDialog();
            } else {
                if (!activity.syncing) {
                    activity.progressDialog = new ProgressDialog(activity.context);
                    activity.progressDialog.setTitle(R.string.push);
                    activity.progressDialog.setMessage(activity.context.getString(R.string.please_wait));
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();
                    final PushThread2 thread = new PushThread2(this);
                    thread.start();
                }
            }
        } else if (v == activity.categoryButton) {
            activity.showCategories();
        } else if (v == activity.addButton) {
            activity.editRecord(-1L);
        }
    }
}
