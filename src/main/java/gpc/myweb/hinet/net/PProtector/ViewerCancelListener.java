/*
 * Dialog button handler for Viewer that takes no action when clicked.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class ViewerCancelListener implements DialogInterface.OnClickListener {
	final Viewer viewer;
	ViewerCancelListener(Viewer parent) {viewer=parent;}
	public void onClick(DialogInterface d, int w) {
	}
}
