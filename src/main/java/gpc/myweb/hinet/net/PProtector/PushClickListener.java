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
        if (adapter.activity.pushState != 1) {
            PProtectorActivity.startPush(adapter.activity);
        } else if (!adapter.activity.pushing) {
            adapter.activity.pushDialog = new ProgressDialog(adapter.activity.context);
            adapter.activity.pushDialog.setTitle(R.string.push);
            adapter.activity.pushDialog.setMessage(adapter.activity.context.getString(R.string.please_wait));
            adapter.activity.pushDialog.setCancelable(false);
            adapter.activity.pushDialog.show();
            new PushThread(this, position).start();
        }
    }
}
