/*
 * Opens the backup and restore dialog of the given Preferences screen when its preference is
 * tapped, and returns true so the click counts as handled.
 */
package gpc.myweb.hinet.net.PProtector;

import android.preference.Preference;

final class BackupRestorePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    BackupRestorePreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Preferences.showBackupRestoreDialog(preferences);
        return true;
    }
}
