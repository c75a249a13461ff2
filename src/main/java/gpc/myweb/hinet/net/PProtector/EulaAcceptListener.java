/*
 * Accept handler for EULA: it stores 3 under "eula_value" in the default shared preferences and
 * commits synchronously, so the value is written before EULA opens the main activity.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class EulaAcceptListener implements View.OnClickListener {
	final EULA eula;
    EulaAcceptListener(EULA eula) {this.eula=eula;}
    public final void onClick(View v) {
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(eula.context);
        SharedPreferences.Editor ed=prefs.edit();
        ed.putInt("eula_value", 3);
        ed.commit();
        eula.openMainActivity();
    }
}
