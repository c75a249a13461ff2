/*
 * Opens the record viewer for the tapped row, passing that row's record uid. Taps are ignored
 * while the adapter or its item list is missing or empty, or the row's item is null.
 */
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
		if (owner.adapter != null && owner.adapter.items != null
				&& owner.adapter.items.size() != 0) {
			if (owner.adapter.items.get(position) != null) {
				PProtectorActivity.openViewer(owner,
						((Record) owner.adapter.items.get(position)).uid);
			}
		}
	}
}
