/*
 * Copies the password of the record at a fixed list position to the clipboard and shows a toast
 * naming the record's title. When the activity's clipboardDelay is set, it also starts the timer
 * that later clears that password from the clipboard.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final RecordListAdapter adapter;
    private final int position;

    CopyClickListener(RecordListAdapter adapter2, int pos) {
        adapter = adapter2;
        position = pos;
    }

    public final void onClick(View v) {
        // The position is fixed when getView creates the listener, so the click reads whatever
        // record sits at that index in items.
        Record record = (Record) adapter.items.get(this.position);
        ClipboardManager clipboard = (ClipboardManager) adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(record.password);
        ProtectorUtils.showToast(adapter.activity.hostActivity, adapter.activity.hostActivity.getString(R.string.save_in_clipboard).replace("%s", record.title), false);
        if (adapter.activity.clipboardDelay) {
            PProtectorActivity.startClipboardTimer(adapter.activity, record.password);
        }
    }
}
