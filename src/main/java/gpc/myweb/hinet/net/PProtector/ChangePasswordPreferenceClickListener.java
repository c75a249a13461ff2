/*
 * Opens the change-password dialog of the given Preferences screen when its preference is tapped,
 * and returns true so the click counts as handled.
 */
package gpc.myweb.hinet.net.PProtector;

import android.preference.Preference;

final class ChangePasswordPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    ChangePasswordPreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Preferences.showChangePasswordDialog(preferences);
        return true;
    }
}
