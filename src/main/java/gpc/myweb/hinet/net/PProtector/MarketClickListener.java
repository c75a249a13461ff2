/*
 * Dialog button action that opens a market: search URI for the donation key package.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    MarketClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            Uri uri = Uri.parse("market://search?q=pname:gpc.myweb.hinet.net.PProtectorDonationKey");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows the launch to work when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
