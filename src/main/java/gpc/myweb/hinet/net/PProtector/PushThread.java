/*
 * Runs a mode-1 push for one list row off the UI thread. It marks the activity as pushing and
 * sends the row's user and password, with the current unlock password, through PushClient. It then
 * clears the flag, closes the progress dialog that PushClickListener opened, and posts the result
 * text to mainHandler as message 1.
 */
package gpc.myweb.hinet.net.PProtector;

import android.os.Message;

final class PushThread extends Thread {
    final PushClickListener clickListener;
    private final int position;

    PushThread(PushClickListener listener, int pos) {
        clickListener = listener;
        position = pos;
    }

    public final void run() {
        try {
            clickListener.adapter.activity.pushing = true;
            Record record = (Record) clickListener.adapter.items.get(this.position);
            PushClient client = new PushClient();
            // syncWithServer blocks until the whole exchange is done or fails, so client.result is
            // final when it is read on the next line.
            client.syncWithServer(1, PProtectorActivity.unlockPassword, clickListener.adapter.activity.hostActivity, record.user, record.password);
            String resultMsg = client.result;
            clickListener.adapter.activity.pushing = false;
            if (clickListener.adapter.activity.pd != null) {
                clickListener.adapter.activity.pd.dismiss();
            }
            // The message carries the result text as obj, which is null if the exchange failed
            // without an exception message.
            Message msg = clickListener.adapter.activity.mainHandler.obtainMessage(1);
            msg.obj = resultMsg;
            clickListener.adapter.activity.mainHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
