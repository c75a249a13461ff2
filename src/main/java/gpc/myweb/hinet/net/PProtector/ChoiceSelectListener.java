package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class ChoiceSelectListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    ChoiceSelectListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final void onClick(DialogInterface dialog, int which) {
        preferences.lockModeIndex = which;
    }
}
