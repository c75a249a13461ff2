package gpc.myweb.hinet.net.PProtector;

import android.preference.Preference;

final class RestorePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    RestorePreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Preferences.showLockModeDialog(preferences);
        return true;
    }
}
