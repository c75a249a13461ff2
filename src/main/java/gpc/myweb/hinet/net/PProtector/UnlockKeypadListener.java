/*
 * On-screen keypad for Unlock's password field: backspace removes the last character, clear
 * empties the field, and digit buttons append their digit.
 */
package gpc.myweb.hinet.net.PProtector;

import android.view.View;
import android.widget.EditText;

final class UnlockKeypadListener implements View.OnClickListener {
	final Unlock unlock;
	UnlockKeypadListener(Unlock parent) {unlock=parent;}
	public final void onClick(View v) {
		EditText pwdText=unlock.passwordInput;
		if(pwdText==null) return;
		String s=pwdText.getText().toString();
		if( v == unlock.backspaceButton) {
			try {
				s=s.substring(0,s.length()-1);
			}
			catch (Exception e) {
				// On empty text substring(0, -1) throws, and the text stays empty.
				s="";
			}
			pwdText.setText(s);
		}
		else if( v == unlock.clearButton) {
			pwdText.setText("");
		}
		// s still holds the text from before backspace or clear, but those buttons match no digit
		// branch. The cap allows 16 digits: at 15 characters one more is added, at 16 presses are
		// ignored.
		if(s==null || s.length()<16) {
			if(v == unlock.digit0Button) pwdText.setText(s+"0");
			else if(v == unlock.digit1Button) pwdText.setText(s+"1");
			else if(v == unlock.digit2Button) pwdText.setText(s+"2");
			else if(v == unlock.digit3Button) pwdText.setText(s+"3");
			else if(v == unlock.digit4Button) pwdText.setText(s+"4");
			else if(v == unlock.digit5Button) pwdText.setText(s+"5");
			else if(v == unlock.digit6Button) pwdText.setText(s+"6");
			else if(v == unlock.digit7Button) pwdText.setText(s+"7");
			else if(v == unlock.digit8Button) pwdText.setText(s+"8");
			else if(v == unlock.digit9Button) pwdText.setText(s+"9");
		}
	}
}
