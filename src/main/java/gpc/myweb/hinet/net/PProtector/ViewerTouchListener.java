/*
 * While Viewer is not unlocked, any touch disables the note field and shows the paid dialog;
 * returning false leaves the touch to the view's own handling.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.MotionEvent;
import android.view.View;

final class ViewerTouchListener implements View.OnTouchListener {
	final Viewer viewer;
	ViewerTouchListener(Viewer parent) {viewer=parent;}
	public final boolean onTouch(View v, MotionEvent event) {
		if(!viewer.unlocked) {
		    viewer.noteInput.setEnabled(false);
		    ProtectorUtils.showPaidDialog(viewer.activity);
		}
		return false;
	}
}
