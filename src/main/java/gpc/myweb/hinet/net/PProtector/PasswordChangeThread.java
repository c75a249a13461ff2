/*
 * Re-keys the record database off the UI thread. It reads every record while the old password is
 * the static unlock password, saves the new key and deletes all rows. It then switches the unlock
 * password to the new value and re-inserts the records, all inside one transaction. Finally it
 * closes the progress dialog and restarts the app.
 */
package gpc.myweb.hinet.net.PProtector;

import java.util.List;

final class PasswordChangeThread extends Thread {
    final PasswordChangeListener listener;
    private final String newPassword;
    private final PasswordDatabase recordDb;
    private final String oldPassword;

    PasswordChangeThread(PasswordChangeListener listener, String oldPassword, PasswordDatabase db, String newPassword) {
        this.listener = listener;
        this.oldPassword = oldPassword;
        recordDb = db;
        this.newPassword = newPassword;
    }

    public final void run() {
        // The old password must be in place before queryRecords, and the new one before
        // insertRecord. The two assignments bracket those calls in that order.
        PProtectorActivity.unlockPassword = oldPassword;
        List records = recordDb.queryRecords("", 0);
        // one transaction: the new key and the re-encrypted records are stored together, or not at all
        recordDb.database.beginTransaction();
        boolean saved = recordDb.saveKey(newPassword);
        if (recordDb.database != null && recordDb.database.isOpen()) {
        	recordDb.database.execSQL("DELETE FROM records");
        }
        PProtectorActivity.unlockPassword = newPassword;
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                // Using &= keeps saved false once the key save or any insert fails. A single
                // failure then skips setTransactionSuccessful, and endTransaction rolls back the
                // key change, the delete and the inserts together.
                saved &= recordDb.insertRecord((Record) records.get(i));
            }
        }
        if (saved) {
            recordDb.database.setTransactionSuccessful();
        }
        recordDb.database.endTransaction();
        if (listener.preferences.progressDialog != null) {
            listener.preferences.progressDialog.dismiss();
        }
        ProtectorUtils.restartProtector(listener.preferences.hostActivity, true, true);
    }
}
