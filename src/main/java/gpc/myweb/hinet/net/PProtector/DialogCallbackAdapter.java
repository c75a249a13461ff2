/*
 * Passes a picked color and type on to the dialog's own listener, then closes the dialog.
 */
package gpc.myweb.hinet.net.PProtector;

final class DialogCallbackAdapter implements ColorPickedListener {
    final ColorPickerDialog dialog;

    DialogCallbackAdapter(ColorPickerDialog dialog2) {
        dialog = dialog2;
    }

    public final void onColorPicked(int color, int type) {
        dialog.listener.onColorPicked(color, type);
        dialog.dismiss();
    }
}
