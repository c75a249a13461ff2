/*
 * Applies the text from a search dialog to the main activity's record list.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextInputListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final PProtectorActivity activity;

    TextInputListener(final PProtectorActivity activity, final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final int length = input.getText().length();
        // An empty entry only clears searchText. The list is not reloaded, so the previous results
        // remain visible until the next reload.
        if (length == 0) {
            activity.searchText = null;
        } else {
            // A search runs across all categories, because the category filter is switched off
            // before the reload.
            activity.ignoreWayFilter = true;
            activity.searchText = input.getText().toString();
            activity.reloadRecords();
        }
    }
}
