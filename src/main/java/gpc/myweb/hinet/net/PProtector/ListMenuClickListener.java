/*
 * Acts on the long-press menu for one list position. Entry 0 asks to delete that record, entry 1
 * asks to delete all records, and any other entry does nothing.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

import java.util.Calendar;

final class ListMenuClickListener implements
		DialogInterface.OnClickListener {
	final ItemLongClickListener parent;
	private final int position;

	ListMenuClickListener(ItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int item) {
		Record resultRecord;
		Calendar cal;
		switch (item) {
		case 0:
			resultRecord = (Record) parent.owner.adapter.items
					.get(position);
			cal = Calendar.getInstance();
			// The uid is read as milliseconds since the epoch, so the delete prompt labels the
			// record with that moment in local format, followed by its title.
			cal.setTimeInMillis(resultRecord.uid);
			PProtectorActivity.showDeleteDialog(
					parent.owner, resultRecord.uid,
					cal.getTime().toLocaleString() + " "
							+ resultRecord.title);
			break;
		case 1:
			PProtectorActivity.showDeleteAllDialog(parent.owner);
			break;
		}
	}
}
