/*
 * Checks the fields of the change-master-password dialog and starts the background re-keying. On
 * confirm, the old password must be non-empty and pass PasswordDatabase.checkKey. The new password
 * must have at least six characters, match the confirmation and contain no underscore. Each
 * failure shows its own toast and leaves the dialog open. On success the dialog is swapped for a
 * progress dialog that cannot be cancelled, and a PasswordChangeThread does the work. Cancel only
 * closes the dialog.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class PasswordChangeListener implements View.OnClickListener {
    final Preferences preferences;
    private final Button confirmButton;
    private final EditText confirmInput;
    private final Button cancelButton;
    private final EditText newInput;
    private final EditText oldInput;

    PasswordChangeListener(Preferences preferences1, Button okBtn, EditText input1, EditText input2, EditText input3, Button cancelBtn) {
        preferences = preferences1;
        confirmButton = okBtn;
        oldInput = input1;
        newInput = input2;
        confirmInput = input3;
        cancelButton = cancelBtn;
    }

    public final void onClick(View view) {
        if (view == confirmButton) {
            String oldText = oldInput.getText().toString();
            String newText = newInput.getText().toString();
            String confirmText = confirmInput.getText().toString();
            // The strings come from toString, so in practice only the lengths count. For example,
            // a five-character new password, or an empty old one, is rejected here with
            // password_err2.
            if (newText == null || newText.length() < 6 || confirmText == null || confirmText.length() < 6 || oldText == null || oldText.length() <= 0) {
                ProtectorUtils.showToastRes(preferences.hostActivity, R.string.password_err2, false);
                return;
            }
            PasswordDatabase db = PProtectorActivity.openDatabase(preferences.hostActivity);
            // Any result from checkKey other than 1 counts as a wrong old password.
            if (db.checkKey(oldText) != 1) {
                ProtectorUtils.showToastRes(preferences.hostActivity, R.string.password_err5, false);
            } else if (newText.equals(confirmText)) {
                if (newText.contains("_")) {
                    ProtectorUtils.showToastRes(preferences.hostActivity, R.string.password_err1, false);
                    return;
                }
                if (preferences.dialog != null) {
                    preferences.dialog.dismiss();
                }
                // ProgressDialog.show already displays the dialog; the show call two lines down
                // acts on that same dialog.
                preferences.progressDialog = ProgressDialog.show(preferences.hostActivity, preferences.hostActivity.getString(R.string.m42), preferences.hostActivity.getString(R.string.please_wait), false);
                preferences.progressDialog.setCancelable(false);
                preferences.progressDialog.show();
                // The database handle opened above goes to the thread, which reads the records and
                // rewrites them under the new key.
                new PasswordChangeThread(this, oldText, db, newText).start();
            } else {
                ProtectorUtils.showToastRes(preferences.hostActivity, R.string.password_err3, false);
            }
        } else if (view == cancelButton) {
            preferences.dialog.dismiss();
        }
    }
}
