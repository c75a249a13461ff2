/*
 * Opens a colour picker seeded with the Preferences screen's current text colour, passing the
 * screen as both of its first two arguments, and reports the click as handled.
 */
package gpc.myweb.hinet.net.PProtector;

import android.preference.Preference;

final class TextColorPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    TextColorPreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference preference) {
        new ColorPickerDialog(preferences, preferences, preferences.textColor).show();
        return true;
    }
}
