/*
 * Confirmation action that wipes the password database and restarts the app with a fresh one.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

import java.io.File;

final class ResetDatabaseClickListener implements DialogInterface.OnClickListener {
    final LocationSelect locationSelect;

    ResetDatabaseClickListener(final LocationSelect locationSelect) {
        this.locationSelect = locationSelect;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // The shared connection is closed and cleared before the file is deleted, so no open
        // handle refers to the removed file.
        if (PProtectorActivity.sharedDatabase != null) {
            PProtectorActivity.sharedDatabase.close();
            PProtectorActivity.sharedDatabase = null;
        }
        File file = new File("/data/data/gpc.myweb.hinet.net.PProtector/ppb.db");
        file.delete();
        // The instance is created only for its constructor's work and is then discarded.
        new PasswordDatabase(locationSelect.activity);
        ProtectorUtils.restartProtector(locationSelect.activity, true, false);
    }
}
