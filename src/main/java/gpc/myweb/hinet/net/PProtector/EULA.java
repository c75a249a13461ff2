/*
 * Shows the licence text read from the eula.html asset in a web view and hands the accept and
 * decline buttons to listeners built with this activity. openMainActivity finishes this screen and
 * then starts PProtectorActivity in a new task.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

public class EULA extends Activity {

    Context context=this;

    /** Closes this screen and starts the main activity in a new task. */
    void openMainActivity() {
        finish();
        Intent intent=new Intent();
        intent.setClass(context, PProtectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       this.setContentView(R.layout.webview_and_two_button);

        // Any failure while reading the asset or finding the views is only printed, so the buttons
        // after the failing step are left without listeners.
        try {
        WebView webview=(WebView)findViewById(R.id.TextView01);
			webview.loadDataWithBaseURL(null, ProtectorUtils.readAssetText("eula.html","utf-8",context), "text/html",
					"utf-8", null);
        
        Button accept=(Button)findViewById(R.id.Button01);
        Button decline=(Button)findViewById(R.id.Button02);
        accept.setOnClickListener(new EulaAcceptListener(this));
        decline.setOnClickListener(new EulaDeclineListener(this));
        
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
}
