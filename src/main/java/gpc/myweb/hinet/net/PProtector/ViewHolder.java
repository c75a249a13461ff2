/*
 * Caches the child views of one list row, so RecordListAdapter.getView can fill a recycled row
 * without looking its views up again.
 */
package gpc.myweb.hinet.net.PProtector;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final RecordListAdapter adapter;
    ImageView clipboardIcon;
    TextView detail;
    TextView head;
    TextView name;
    ImageView pushIcon;
    ImageView titleIcon;
    ImageView typeIcon;

    ViewHolder(RecordListAdapter adapter2) {
        adapter = adapter2;
    }
}
