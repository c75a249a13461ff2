/*
 * Closes whichever dialog it is attached to, no matter which button was pressed.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
