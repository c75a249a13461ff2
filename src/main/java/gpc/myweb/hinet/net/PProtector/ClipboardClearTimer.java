/*
 * Clears the clipboard one minute after a copy, but only if the clipboard still holds
 * expectedText, so text copied later by the user is left alone.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.ClipboardManager;

public final class ClipboardClearTimer extends CountDownTimer {
    final PProtectorActivity activity;
    /**
     * Set by the caller before the timer starts. The empty default matches only an empty
     * clipboard.
     */
    String expectedText = "";

    public ClipboardClearTimer(PProtectorActivity activity1) {
        // Total time and tick interval are both 60000 ms, so onTick has nothing to do and onFinish
        // runs once, after one minute.
        super(60000, 60000);
        activity = activity1;
    }

    public final void onFinish() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence curDev = clipboard.getText();
        if (curDev != null && curDev.toString().equals(this.expectedText)) {
            clipboard.setText("");
        }
    }

    public final void onTick(long millisUntilFinished) {
    }
}
