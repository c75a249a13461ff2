/*
 * A 200-by-200 pixel color picker: a ring shaded with a sweep gradient over the color array
 * surrounds a filled center disc that shows the current color. Dragging on the ring turns the
 * touch angle into a fraction of a turn and interpolates the same array to recolor the disc. A
 * press that starts on the disc begins a selection, drawn as a halo, and releasing inside the disc
 * sends the disc color and ColorPickerDialog.mode to the listener.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View {

    /**
     * The gradient and interpolateColor both use this array, spaced evenly, so the color under the
     * finger matches the drawn ring.
     */
    private final int[] colors;
    private final ColorPickedListener listener;
    private final Paint ringPaint;
    private final Paint centerPaint;
    /**
     * True while a press that began on the center disc is still held.
     */
    private boolean touchDown;
    /**
     * Whether the held finger is currently within the disc; it picks the halo alpha.
     */
    private boolean inside;

    ColorWheelView(Context context, ColorPickedListener listener, int color) {
        super(context);
        this.listener = listener;
        // black, then hues around the ring, then white and transparent
        colors = new int[]
        { 0xFF000000, 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF, 0x00000000 };
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(new SweepGradient(0, 0, colors, null));
        ringPaint.setStyle(Paint.Style.STROKE);
        // Ring drawn 32 pixels thick.
        ringPaint.setStrokeWidth(32);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(color);
        centerPaint.setStrokeWidth(5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       setMeasuredDimension(200, 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = 100;
        // With a stroke of 32 the radius is 100 - 16 = 84, so the ring covers radii 68 to 100 and
        // fits inside the 200-pixel view.
        float ringRadius = center - 0.5f * ringPaint.getStrokeWidth();
        canvas.translate(center, center);
        canvas.drawOval(new RectF(-ringRadius,-ringRadius,ringRadius,ringRadius), ringPaint);
        // Radius 32 matches the hit test in onTouchEvent.
        canvas.drawCircle(0, 0, 32, centerPaint);
        if (touchDown) {
            // setAlpha changes the paint color, so the color is saved here and restored after the
            // halo is drawn, keeping the next fill opaque.
            int c = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            if (inside) centerPaint.setAlpha(255);
            else centerPaint.setAlpha(128);
            // Halo radius is 32 + 5 = 37, just outside the disc.
            canvas.drawCircle(0, 0, 32 + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are taken relative to the center (100, 100), the same origin onDraw
        // translates to.
        float x = event.getX() - 100;
        float y = event.getY() - 100;
        boolean inside = Math.sqrt(x * x + y * y) <= 32;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDown = inside;
            if (touchDown) {
                this.inside = true;
                invalidate();
                break;
            }
            // a press on the ring picks a color like a move
        case MotionEvent.ACTION_MOVE:
            if (touchDown) {
                // During a disc press, redraw only when the finger crosses the disc edge.
                if (this.inside != inside) {
                    this.inside = inside;
                    invalidate();
                }
            }
            else {
                float angle = (float)Math.atan2(y, x);
                // Converts the angle to a fraction of a turn, e.g. a touch straight below the
                // center gives atan2 = pi/2 and unit 0.25; one straight above gives -0.25, shifted
                // to 0.75.
                float unit = angle / 6.283185f;
                if (unit < 0) unit += 1;
                centerPaint.setColor(interpolateColor(colors, unit));
                invalidate();
                }
            break;
        case MotionEvent.ACTION_UP:
            if (touchDown) {
                // Releasing outside the disc cancels the selection without calling the listener.
                if (inside) listener.onColorPicked(centerPaint.getColor(),ColorPickerDialog.mode);
                touchDown = false;
                invalidate();
            }
            break;
        default:
            break;
        }
        // Every event is consumed so the later move and up events keep arriving here.
        return true;
    }

    /**
     * Blends the two array entries around unit linearly per channel; e.g. with 9 colors unit 0.3
     * gives p = 2.4, so i = 2 and 40% of the way toward colors[3]. Since unit < 1 past the checks,
     * i + 1 stays in range.
     */
    private static int interpolateColor(int colors[], float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }
        float p = unit * (colors.length - 1);
        int i = (int)p;
        p -= i;
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    private static int ave(int s, int d, float p) {
        // Rounded linear step from s to d, e.g. ave(255, 0, 0.4) = 255 + round(-102) = 153.
        return s + Math.round(p * (d - s));
    }
}
