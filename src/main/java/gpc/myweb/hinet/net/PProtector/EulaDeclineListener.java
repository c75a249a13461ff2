/*
 * Decline handler for EULA: it asks the system to uninstall this app's package through an
 * ACTION_DELETE intent, then finishes EULA.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EulaDeclineListener implements View.OnClickListener {
	final EULA eula;
    EulaDeclineListener(EULA eula) {this.eula=eula;}
    public final void onClick(View v) {
    	try {
    		Intent i=new Intent(Intent.ACTION_DELETE,Uri.parse("package:"+eula.context.getPackageName()));
    		i.putExtra("com.android.settings.changed", true);
    		i.putExtra("chg", true);
    		eula.startActivity(i);
    	}
    	catch (Exception e) {
    	}
    	eula.finish();
     }
}
