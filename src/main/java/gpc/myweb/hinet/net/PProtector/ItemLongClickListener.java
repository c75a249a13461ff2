package gpc.myweb.hinet.net.PProtector;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the per-item menu on long press and returns true when it did, so that releasing the press
 * does not open the record as well.
 */
final class ItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final PProtectorActivity owner;

	ItemLongClickListener(PProtectorActivity owner) {
		this.owner = owner;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long index) {
		boolean itemNull;
		if (owner.adapter != null && owner.adapter.items != null
				&& owner.adapter.items.size() != 0) {
			itemNull = false;
			AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
					owner.hostActivity);
			menuBuilder.setTitle(owner.getString(R.string.list_menu));
			menuBuilder.setItems(owner.hostActivity.getResources().getStringArray(
					R.array.list_menu_item), new ListMenuClickListener(
					this, position));
			menuBuilder.show();
		} else {
			itemNull = true;
		}
		return !itemNull;
	}
}
