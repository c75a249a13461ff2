package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Keeps the text view from showing the pressed state when its parent row is pressed, because
 * setPressed ignores every call.
 */
public class DontPressWithParentTextView extends TextView {
    public DontPressWithParentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);        
    }

    /**
     * Ignores pressed-state changes, so the view is not shown pressed along with its parent.
     */
    @Override
    public void setPressed(boolean pressed) {
    }
}
