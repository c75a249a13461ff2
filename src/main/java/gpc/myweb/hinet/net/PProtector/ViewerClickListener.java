/*
 * Dispatches Viewer's buttons by identity: cancel finishes, delete calls Viewer.confirmDelete, and
 * save calls Viewer.saveRecord.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.View;

final class ViewerClickListener implements View.OnClickListener {
	final Viewer viewer;
	ViewerClickListener(Viewer parent) {viewer=parent;}
	public final void onClick(View v) {
		if(v == viewer.cancelButton) {
			viewer.finish();
		}
		else if(v == viewer.deleteButton) {
			Viewer.confirmDelete(viewer);
		}
		else if(v == viewer.saveButton) {
			Viewer.saveRecord(viewer);
		}
	}
}
