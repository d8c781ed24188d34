/*
 * Each touch event is copied and mapped into the parent's coordinates. The fingers still down are
 * reduced to their centre, plus the span and angle between the first two. On a move, the change
 * since the previous event is added to the view's translation, multiplied into its scale and added
 * to its rotation. The last* fields carry these values from one event to the next, so down,
 * pointer-down and up events must also pass through here to reset that baseline.
 */
package dalsario.selfie.camera.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user place the view it is set on. One finger drags it; two fingers pinch to scale it
 * and twist to rotate it about its centre.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Centre of the fingers, distance and angle between the first two, at the last event.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Work in the parent's coordinates, which do not move, scale or turn with the view.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());

        // A finger being lifted no longer counts, so the others take over without a jump.
        int lifted = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        float[] xs = new float[2], ys = new float[2];
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == lifted) {
                continue;
            }
            if (count < 2) {
                xs[count] = e.getX(i);
                ys[count] = e.getY(i);
            }
            x += e.getX(i);
            y += e.getY(i);
            count++;
        }
        // ACTION_POINTER_UP only comes while at least two pointers are down, so after the lifted
        // one is skipped count is at least one and this never divides by zero.
        x /= count;
        y /= count;
        float span = 0, angle = 0;
        if (count > 1) {
            // Example: fingers at x-20 and x+20 that move to x-30 and x+30 give a span of 40 then
            // 60, so the scale is multiplied by 60/40 = 1.5.
            span = (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
            // Example: a horizontal pair gives atan2(0, 60) = 0°; the same pair turned to (x,
            // y-30) and (x, y+30) gives atan2(60, 0) = 90°, so the rotation grows by 90.
            angle = (float) Math.toDegrees(Math.atan2(ys[1] - ys[0], xs[1] - xs[0]));
        }

        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // With one finger the span was stored as 0, so the first move after a second finger
            // joins only translates and does not divide by zero.
            if (count > 1 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        // Only the copy made by obtain is recycled; the event the view received is left untouched.
        e.recycle();
        return true;
    }
}
