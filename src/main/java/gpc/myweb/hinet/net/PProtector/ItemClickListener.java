package gpc.myweb.hinet.net.PProtector;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final PProtectorActivity owner;

	ItemClickListener(PProtectorActivity owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> parent, final View view,
			int position, long index) {
		// An empty or missing adapter list is ignored; position is assumed to be inside the list.
		if (owner.recordAdapter != null && owner.recordAdapter.records != null
				&& owner.recordAdapter.records.size() != 0) {
			if (owner.recordAdapter.records.get(position) != null) {
				PProtectorActivity.openRecord(owner,
						((Record) owner.recordAdapter.records.get(position)).uid);
			}
		}
	}
}
