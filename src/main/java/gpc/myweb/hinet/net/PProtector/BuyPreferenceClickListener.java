/*
 * Shows the paid-version dialog over the Preferences screen's host activity when its preference is
 * tapped, and reports the click as handled.
 */
package gpc.myweb.hinet.net.PProtector;

import android.preference.Preference;

final class BuyPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    BuyPreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference p) {
        ProtectorUtils.showPaidDialog(preferences.hostActivity);
        return true;
    }
}
