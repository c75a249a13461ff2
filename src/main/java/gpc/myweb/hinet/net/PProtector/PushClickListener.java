/*
 * Handles the push icon of a list row. If the activity's pushMode is not 1, it shows the push help
 * instead. Otherwise, unless a push is already running, it shows a progress dialog that cannot be
 * cancelled, stores it in activity.pd so PushThread can close it, and starts a PushThread for this
 * row's position.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.ProgressDialog;
import android.view.View;

final class PushClickListener implements View.OnClickListener {
    final RecordListAdapter adapter;
    private final int position;

    PushClickListener(RecordListAdapter adapter2, int pos) {
        adapter = adapter2;
        position = pos;
    }

    public final void onClick(View arg0) {
        if (adapter.activity.pushMode != 1) {
            PProtectorActivity.showPushHelp(adapter.activity);
        } else if (!adapter.activity.pushing) {
            adapter.activity.pd = new ProgressDialog(adapter.activity.hostActivity);
            adapter.activity.pd.setTitle(R.string.push);
            adapter.activity.pd.setMessage(adapter.activity.hostActivity.getString(R.string.please_wait));
            adapter.activity.pd.setCancelable(false);
            adapter.activity.pd.show();
            new PushThread(this, position).start();
        }
    }
}
