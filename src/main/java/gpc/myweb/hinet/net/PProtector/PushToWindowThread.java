/*
 * Runs a server sync off the main thread. It raises the activity's syncing flag, calls
 * PushClient.syncWithServer with the kept unlock password and host activity, then clears the flag.
 * It dismisses any progress dialog and posts the client's result string to the main handler as
 * message 1. Exceptions are only printed.
 */
package gpc.myweb.hinet.net.PProtector;

import android.os.Message;

final class PushToWindowThread extends Thread {
    final MainButtonListener clicker;

    PushToWindowThread(final MainButtonListener clicker) {
        this.clicker = clicker;
    }

    @Override
    public final void run() {
        try {
            clicker.activity.syncing = true;
            final PushClient client = new PushClient();
            client.syncWithServer(0, PProtectorActivity.unlockPassword, clicker.activity.hostActivity, null, null);
            final String ret = client.result;
            clicker.activity.syncing = false;
            if (clicker.activity.progressDialog != null) {
                clicker.activity.progressDialog.dismiss();
            }
            final Message msg = clicker.activity.mainHandler.obtainMessage(1);
            msg.obj = ret;
            clicker.activity.mainHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
