package gpc.myweb.hinet.net.PProtector;

import android.preference.Preference;

final class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    AboutPreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference p) {
        ProtectorUtils.showPaidDialog(preferences.hostActivity);
        return true;
    }
}
