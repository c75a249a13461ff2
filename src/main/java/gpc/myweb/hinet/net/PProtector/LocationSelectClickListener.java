/*
 * Handles the three buttons of the database location screen: help for a new database, leaving the
 * screen, and restoring a backup. The restore reads the checked row of the screen's file list,
 * copies the matching file over the app's private database, and then restarts the main activity
 * with the database closed.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

final class LocationSelectClickListener implements View.OnClickListener {
    final LocationSelect locationSelect;

    LocationSelectClickListener(final LocationSelect locationSelect) {
        this.locationSelect = locationSelect;
    }

    /**
     * Each button is matched by identity against the fields of the location screen, so a view that
     * matches none of them does nothing.
     */
    @Override
    public final void onClick(final View v) {
        if (v == locationSelect.newDatabaseButton) {
            locationSelect.showNewDatabaseHelp();
        } else if (v == locationSelect.exitButton) {
            locationSelect.finish();
        } else if (v == locationSelect.restoreButton) {
            // A result below zero means no row is checked, and in that case the restore is skipped
            // without any message.
            int index = locationSelect.fileList.getCheckedItemPosition();
            if (index >= 0) {
                try {
                    // This relies on the files list holding the File objects in the same order as
                    // the rows shown in the list view.
                    File temp = (File) locationSelect.files.get(index);
                    File file = new File("/data/data/gpc.myweb.hinet.net.PProtector/ppb.db");
                    // the backup is copied beside the database first, so a failed copy leaves the database as it was
                    File copy = new File("/data/data/gpc.myweb.hinet.net.PProtector/ppb.db.tmp");
                    FileChannel ppbFile = new FileInputStream(temp).getChannel();
                    FileChannel destFile = new FileOutputStream(copy).getChannel();
                    destFile.transferFrom(ppbFile, 0, ppbFile.size());
                    ppbFile.close();
                    destFile.close();
                    // The old database is removed only after the copy has been written and both
                    // channels have been closed.
                    file.delete();
                    copy.renameTo(file);
                    // Passing true closes the open database before the activity is relaunched, so
                    // the replaced file is reopened from disk.
                    ProtectorUtils.restartProtector(locationSelect.activity, true, false);
                } catch (Exception e) {
                    // Any I/O error, including a missing backup, is reported in an alert titled
                    // with the restore-failure string.
                    ProtectorUtils.showAlert(locationSelect.activity, R.string.restore_fail, e.getLocalizedMessage());
                }
            }
        }
    }
}
