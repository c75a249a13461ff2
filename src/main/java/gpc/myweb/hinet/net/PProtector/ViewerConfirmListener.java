/*
 * Confirmation handler that deletes Viewer's current record by id, sets result code 1, then
 * finishes.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class ViewerConfirmListener implements DialogInterface.OnClickListener {
	final Viewer viewer;
	ViewerConfirmListener(Viewer parent) {viewer=parent;}
	public void onClick(DialogInterface d, int s) {
		viewer.recordDb.deleteRecord(viewer.recordId);
		viewer.setResult(1);
		viewer.finish();
	}
}
