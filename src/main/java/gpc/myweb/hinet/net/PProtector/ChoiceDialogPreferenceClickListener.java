package gpc.myweb.hinet.net.PProtector;

import android.preference.Preference;

final class ChoiceDialogPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    ChoiceDialogPreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference preference) {
        new ColorPickerDialog(preferences, preferences, preferences.textColor).show();
        return true;
    }
}
