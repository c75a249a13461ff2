/*
 * Opens the EULA activity when its preference entry is clicked, and returns true to report the
 * click as handled.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Intent;
import android.preference.Preference;

final class EulaPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    EulaPreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(preferences.hostActivity, EULA.class);
        // The intent is marked NEW_TASK before Preferences.startActivity launches it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        preferences.startActivity(i);
        return true;
    }
}
