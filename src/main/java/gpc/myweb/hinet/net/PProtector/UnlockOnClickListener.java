/*
 * Click handler that shows the keyboard on Unlock only when its mode is 0.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.View;

final class UnlockOnClickListener implements View.OnClickListener {
	final Unlock unlock;
	UnlockOnClickListener(Unlock parent) {unlock=parent;}
	public final void onClick(View v) {
		if(unlock.mode==0) unlock.showKeyboard();
	}
}
