/*
 * Callback that receives a picked color together with a mode value.
 */
package gpc.myweb.hinet.net.PProtector;

public interface ColorPickedListener {

	public abstract void onColorPicked(int color, int mode);

}
