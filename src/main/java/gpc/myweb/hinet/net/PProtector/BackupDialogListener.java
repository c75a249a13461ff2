/*
 * Acts on the choice saved in Preferences.backupChoice when the backup dialog is clicked. Choice 0
 * copies the app's ppb.db database file into a ppbox folder on external storage, under a name that
 * carries the day's date, and then shows the target path or the error in an alert. Choice 1 opens
 * the LocationSelect activity. Any other value only closes the dialog.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class BackupDialogListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    BackupDialogListener(Preferences pref) {
        preferences = pref;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (preferences.backupChoice) {
            case 0:
                FileChannel fromChannel;
                FileChannel toChannel;
                // If the database file does not exist, nothing is copied and no message is shown.
                File f = new File("/data/data/gpc.myweb.hinet.net.PProtector/ppb.db");
                if (f.exists()) {
                    try {
                        String myTime = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                        File dir = new File(ProtectorUtils.getSdcardPath() + "/ppbox");
                        // The result of mkdir is not checked. If the folder cannot be made,
                        // opening the output stream fails and the catch below reports the error.
                        dir.mkdir();
                        // The name holds only the day, so a second backup on the same day
                        // overwrites that day's file.
                        String tPath = ProtectorUtils.getSdcardPath() + "/ppbox/ppb_" + myTime + ".db";
                        fromChannel = new FileInputStream(f).getChannel();
                        toChannel = new FileOutputStream(tPath).getChannel();
                        // Copies the whole source, from position 0 to its current size, in one
                        // transfer.
                        toChannel.transferFrom(fromChannel, 0, fromChannel.size());
                        fromChannel.close();
                        toChannel.close();
                        ProtectorUtils.showAlert(preferences.hostActivity, R.string.m41, tPath);
                        return;
                    } catch (Exception e) {
                        ProtectorUtils.showAlert(preferences.hostActivity, R.string.backup_fail, e.getLocalizedMessage());
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                Intent intent = new Intent(preferences.hostActivity, LocationSelect.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                preferences.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
