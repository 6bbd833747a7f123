/*
 * Draws an orbit scene: a ring centred on the surface, a small fixed dot at its centre, and a
 * larger dot that moves round the ring one degree per advanceAngle call. setSize derives the
 * centre and radii from the surface size, and draw paints the current state. All three are
 * synchronized, so a size change on one thread can't interleave with drawing on another.
 */
package us.normedor.booster.pro.plus;

import android.graphics.Canvas;
import android.graphics.Paint;

public class OrbitRenderer {

    private Paint backgroundPaint;
    private Paint ringPaint;
    private Paint dotPaint;

    private int centerX;
    private int centerY;
    private int dotX;
    private int dotY;
    private float radius;
    private float dotRadius;
    private float angle;

    public OrbitRenderer() {
        // Paint objects
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xff8aa8a0);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xff5e736d);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xffa2bd3a);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public synchronized void setSize(int width, int height) {
        centerX = width / 2;
        centerY = height / 2;

        // Minimum of width and height
        int min = width < height ? width : height;

        // min / 3 is integer division, so a 1080x1920 surface gives min 1080, radius 360 and
        // dotRadius 72.
        radius = min / 3;
        dotRadius = radius * 0.2f;

        // Recomputes dotX/dotY for the new centre and radius, which also moves the dot one degree.
        advanceAngle();
    }

    /**
     * Steps one degree and wraps 361 to 1. Subtracting cos and sin puts angle 0 left of centre and
     * 90 above it, because screen y grows downward, so the dot travels clockwise.
     */
    public synchronized void advanceAngle() {
        angle += 1;
        if (angle > 360) {
            angle -= 360;
        }

        // Update the position of the dot
        dotX = (int) (centerX - radius * Math.cos(Math.toRadians(angle)));
        dotY = (int) (centerY - radius * Math.sin(Math.toRadians(angle)));
    }

    /**
     * drawPaint floods the whole canvas, so it must run first or it would cover the ring and dots.
     */
    public synchronized void draw(Canvas c) {
        // Draw background
        c.drawPaint(backgroundPaint);

        c.drawCircle(centerX, centerY, radius, ringPaint);
        c.drawCircle(centerX, centerY, 5, dotPaint);
        c.drawCircle(dotX, dotY, dotRadius, dotPaint);
    }
}
