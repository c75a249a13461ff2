/*
 * Shows a dialog whose only content is a ColorWheelView that starts at the given color. The wheel
 * sits centered with 10 pixels of padding inside a vertical layout. The wheel reports through a
 * DialogCallbackAdapter built around this dialog. The listener passed to the constructor is stored
 * on the dialog in a package-visible field.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

public final class ColorPickerDialog extends Dialog {

	private final int initialColor;
	final ColorPickedListener listener;
	/**
	 * Static, so every instance shares it; each constructor call sets it to 2.
	 */
	static int mode = 0;

	public ColorPickerDialog(Context context, ColorPickedListener listener,
			int initialColor) {
		super(context);
		mode = 2;
		this.listener = listener;
		this.initialColor = initialColor;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogCallbackAdapter callback = new DialogCallbackAdapter(this);
		final LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setPadding(10, 10, 10, 10);
		mainLayout.addView(new ColorWheelView(getContext(), callback,
				initialColor), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(mainLayout);
		setTitle("Pick a Color");
	}
}
