/*
 * Copies the tapped category name into the name field, so a rename or add can start from the
 * existing text.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.View;
import android.widget.AdapterView;

final class MethodItemClickListener implements AdapterView.OnItemClickListener {
    final MethodName methodName;

    MethodItemClickListener(final MethodName methodName) {
        this.methodName = methodName;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // The position indexes categoryNames directly, so the array must match the rows of the
        // list.
        if (position >= 0) {
            String str = methodName.categoryNames[position];
            methodName.nameInput.setText(str);
        }
    }
}
