/*
 * Enter submits the password only on key-down; both down and up Enter events are consumed, while
 * other keys pass through unhandled.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.KeyEvent;
import android.view.View;

final class UnlockKeyListener implements View.OnKeyListener {
	final Unlock unlock;
	UnlockKeyListener(Unlock parent) {unlock=parent;}
	public final boolean onKey (View v, int keyCode, KeyEvent event)
	{
		boolean result=false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			if (event.getAction() == KeyEvent.ACTION_DOWN) Unlock.submitPassword(unlock);
			result=true;
			break;
	
		}
		return result;
	}
}
