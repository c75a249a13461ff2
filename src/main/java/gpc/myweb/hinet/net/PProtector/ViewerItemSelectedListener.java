/*
 * Selection handler that asks Viewer to refresh its type icon on each selection; a cleared
 * selection does nothing.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.View;
import android.widget.AdapterView;

final class ViewerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final Viewer viewer;
	ViewerItemSelectedListener(Viewer parent) {viewer=parent;}
	public final void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
		Viewer.updateTypeIcon(viewer);
	}
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
