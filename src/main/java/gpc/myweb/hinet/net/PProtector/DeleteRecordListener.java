/*
 * Deletes the record whose uid was given at construction, then reloads the owner's list, when the
 * dialog button it is attached to is clicked.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class DeleteRecordListener implements DialogInterface.OnClickListener {
	final PProtectorActivity owner;
	private final long recordId;

	DeleteRecordListener(PProtectorActivity owner, long id) {
		this.owner = owner;
		recordId = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		PProtectorActivity.openDatabase(owner.hostActivity).deleteRecord(recordId);
		owner.reloadRecords();
	}
}
