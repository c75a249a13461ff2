/*
 * Deletes every record shown in the main list from the records table, at most 64 uids per delete,
 * then reloads the list; any exception stops the work silently.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class DeleteAllListener implements DialogInterface.OnClickListener {
	final PProtectorActivity owner;

	DeleteAllListener(PProtectorActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		try {
			int batchSize = 64;
			for (int i = 0; i < owner.mainLv.getCount(); i += batchSize) {
				// A batch ends at the list count or 64 past its start, so with 70 rows the batches
				// are 0 to 63 and 64 to 69.
				int ranLen = ((i + batchSize) > owner.mainLv.getCount()) ? owner.mainLv
						.getCount()
						: (i + batchSize);
				String recIds = "";
				for (int j = i; j < ranLen; ++j) {
					recIds += (" OR data_uid = " + ((Record) owner.adapter.items
							.get(j)).uid);
				}
				// Drops the four-character leading OR separator so the clause begins with
				// data_uid.
				recIds = recIds.substring(4);
				PProtectorActivity.openDatabase(owner.hostActivity).deleteRows("records", recIds);
			}
			owner.reloadRecords();
		} catch (Exception e) {
		}
	}
}
