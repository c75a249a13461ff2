/*
 * Routes Unlock's button clicks: OK calls Unlock.submitPassword, Cancel finishes the activity, and
 * the mail button checks the entered key pair and then opens a chooser to send it as a plain-text
 * message.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Intent;
import android.view.View;

final class UnlockActionListener implements View.OnClickListener {
	final Unlock unlock;
	UnlockActionListener(Unlock parent) {unlock=parent;}
	public final void onClick(View v) {
		if( v == unlock.okButton) {
			Unlock.submitPassword(unlock);
		}
		else if( v == unlock.cancelButton) {
			unlock.finish();
		}
		else if( v == unlock.mailButton) {
			String p1=unlock.passwordInput.getText().toString();
			String p2=unlock.confirmInput.getText().toString();
			// The checks run in order: both fields at least six characters, then equal, then no
			// underscore, and each failure shows its own toast; e.g. "abcdef" with "abcdeg" passes
			// the length check and gets password_err3.
			if(p1==null ||p1.length()<6 ||p2==null ||p2.length()<6) {
				ProtectorUtils.showToastRes(unlock.context,R.string.password_err2,false);
			}
			else {
				if(p1.equals(p2)) {
					if(p1.contains("_")) {
						ProtectorUtils.showToastRes(unlock.context,R.string.password_err1,false);
					}
					else {
						Intent email=new Intent(Intent.ACTION_SEND);
						email.setType("plain/text");
						email.putExtra(Intent.EXTRA_SUBJECT,unlock.context.getString(R.string.app_name)+" KEY");
						email.putExtra(Intent.EXTRA_TEXT, "My KEY : " + p1);
						unlock.context.startActivity(Intent.createChooser(email,unlock.context.getString(R.string.app_name)));
					}
				}
				else {
					ProtectorUtils.showToastRes(unlock.context,R.string.password_err3,false);
				}
			}
		}
	}
}
