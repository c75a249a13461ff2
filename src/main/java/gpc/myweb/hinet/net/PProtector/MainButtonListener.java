/*
 * Routes clicks from the main screen's toolbar buttons to the activity: the menu, sorting,
 * category choice, adding an entry, and the pull and push syncs. Pull and push only run when the
 * activity's pushMode is 1; otherwise a help screen is shown. Each sync opens a non-cancelable
 * progress dialog on the activity and then starts a worker thread. The worker receives this
 * listener, reaches the activity through it, dismisses the dialog and clears the syncing flag.
 */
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
            activity.openOptionsMenu();
        } else if (v == activity.sortButton) {
            activity.showSortDialog();
        } else if (v == activity.pullButton) {
            // Any pushMode other than 1 leads to the help screen instead of a sync.
            if (activity.pushMode != 1) {
                PProtectorActivity.showPushHelp(activity);
            } else {
                // The syncing flag stops a second pull from starting while one is still running.
                // The worker thread sets the flag, not this method.
                if (!activity.syncing) {
                    activity.progressDialog = new ProgressDialog(activity.hostActivity);
                    activity.progressDialog.setTitle(R.string.pull);
                    activity.progressDialog.setMessage(activity.hostActivity.getString(R.string.please_wait));
                    // The dialog cannot be cancelled, so it stays on screen until the worker
                    // thread dismisses it.
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();
                    final PullThread thread = new PullThread(this);
                    thread.start();
                }
            }
        } else if (v == activity.pushButton) {
            if (activity.pushMode != 1) {
                PProtectorActivity.showPushHelp(activity);
            } else {
                // The guard is the same as for pull, so a push cannot begin while either sync is
                // running.
                if (!activity.syncing) {
                    activity.progressDialog = new ProgressDialog(activity.hostActivity);
                    activity.progressDialog.setTitle(R.string.push);
                    activity.progressDialog.setMessage(activity.hostActivity.getString(R.string.please_wait));
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();
                    final PushToWindowThread thread = new PushToWindowThread(this);
                    thread.start();
                }
            }
        } else if (v == activity.categoryButton) {
            PProtectorActivity.showCategoryDialog(activity);
        } else if (v == activity.addButton) {
            PProtectorActivity.openViewer(activity, -1L);
        }
    }
}
