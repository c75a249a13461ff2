/*
 * Stores the index picked in a dialog list as backupChoice on the shared Preferences screen.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class BackupChoiceListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    BackupChoiceListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final void onClick(DialogInterface dialog, int which) {
        preferences.backupChoice = which;
    }
}
