/*
 * A dialog click listener that does nothing, so the dialog's own handling is the button's only
 * effect.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final PProtectorActivity owner;

	IgnoreClickListener(PProtectorActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
