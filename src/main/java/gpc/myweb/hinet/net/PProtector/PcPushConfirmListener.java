/*
 * On confirm, stores pc_push = 1 in the default shared preferences, reloads the activity's
 * preferences and closes the dialog.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class PcPushConfirmListener implements DialogInterface.OnClickListener {
    final PProtectorActivity activity;
    PcPushConfirmListener(PProtectorActivity activity1) {
        activity = activity1;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity.hostActivity).edit();
        edit.putInt("pc_push", 1);
        // commit writes synchronously, so the loadPreferences call that follows reads the new
        // value.
        edit.commit();
        this.activity.loadPreferences();
        dialog.dismiss();
    }
}
