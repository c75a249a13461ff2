/*
 * Adds, removes and renames the entries of the "way" table, which lists categories by a position
 * index way_idx. Every click first reopens the database into the screen's helper. After any change
 * it reloads the shared category list, refreshes the on-screen list, and sets RESULT_FIRST_USER so
 * the caller can tell that the categories changed.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;

final class MethodButtonClickListener implements View.OnClickListener {
    final MethodName methodName;

    MethodButtonClickListener(final MethodName methodName) {
        this.methodName = methodName;
    }

    @Override
    public final void onClick(final View v) {
        methodName.helper = PProtectorActivity.openDatabase(methodName.context);
        if (v == methodName.addButton) {
            String str = methodName.nameInput.getText().toString();
            if (str == null || str.length() <= 0) {
                ProtectorUtils.showToastRes(methodName.context, R.string.category_err1, false);
            } else {
                // The new entry takes the next free index. With four existing categories it is
                // inserted with way_idx 4.
                int count = methodName.categoryNames.length;
                ContentValues values = new ContentValues();
                values.put("way_idx", count);
                values.put("way_name", str);
                methodName.helper.insertRow("way", values);
                PProtectorActivity.loadCategories();
                methodName.refreshList();
                methodName.setResult(Activity.RESULT_FIRST_USER);
            }
        } else if (v == methodName.removeButton) {
            int sel = methodName.categoryList.getCheckedItemPosition();
            if (sel >= 0) {
                // Removal is refused unless the list holds more than three entries, so at least
                // three categories always remain.
                if (methodName.categoryList.getCount() > 3) {
                    // All rows are deleted and the survivors are inserted again, which keeps
                    // way_idx contiguous. For example, [A,B,C,D] with B selected becomes A=0, C=1,
                    // D=2.
                    methodName.helper.clearWays();
                    int idx = 0;
                    for (int i = 0; i < methodName.categoryNames.length; i++) {
                        if (i != sel) {
                            ContentValues values = new ContentValues();
                            values.put("way_idx", idx);
                            values.put("way_name", methodName.categoryNames[i]);
                            methodName.helper.insertRow("way", values);
                            idx++;
                        }
                    }
                    PProtectorActivity.loadCategories();
                    methodName.refreshList();
                    methodName.setResult(Activity.RESULT_FIRST_USER);
                } else {
                    ProtectorUtils.showToastRes(methodName.context, R.string.cannot_remove, false);
                }
            } else {
                ProtectorUtils.showToastRes(methodName.context, R.string.category_err2, false);
            }
        } else if (v == methodName.renameButton) {
            int index = methodName.categoryList.getCheckedItemPosition();
            String str = methodName.nameInput.getText().toString();
            // Renaming needs both a non-empty name and a checked row; if either is missing, one
            // shared error toast is shown.
            if (str == null || str.length() <= 0 || index < 0) {
                ProtectorUtils.showToastRes(methodName.context, R.string.category_err3, false);
            } else {
                ContentValues values = new ContentValues();
                values.put("way_idx", index);
                values.put("way_name", str);
                // The list position is used directly as way_idx, which depends on the indexes
                // being contiguous from zero as the add and remove paths leave them.
                methodName.helper.updateRow("way", values, "way_idx = " + index);
                PProtectorActivity.loadCategories();
                methodName.refreshList();
                methodName.setResult(Activity.RESULT_FIRST_USER);
            }
        }
    }
}
