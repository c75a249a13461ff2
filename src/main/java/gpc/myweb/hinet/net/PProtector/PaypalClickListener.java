/*
 * Dialog button action that opens the donation web page in a browser through an ACTION_VIEW
 * intent.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PaypalClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    PaypalClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            Uri uri = Uri.parse("http://developer-site.example/index_pp.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed when the context is not an Activity. A missing browser is
            // silently ignored by the empty catch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
