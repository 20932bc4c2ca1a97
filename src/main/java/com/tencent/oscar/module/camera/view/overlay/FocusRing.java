/*
 * Draws a focus indicator at the center of its bounds: a ProgressRing underneath, then a circle
 * overlaid with two 45-degree arcs and tick marks at their ends, all turned by rotation. The state
 * field controls the drawing: at 8 only the progress ring appears, and at 2 the arcs and ticks
 * take the success or failure color. isEnabled is widened so drawing continues while the progress
 * ring runs, even after the overlay has been disabled.
 */
package com.tencent.oscar.module.camera.view.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

// 聚焦对焦动画
public class FocusRing extends BaseOverlay {

    private static final String TAG = FocusRing.class.getSimpleName();


    private int centerX;
    private int centerY;
    private int halfWidth;
    private int halfHeight;
    private int radius;
    private int rotation;
    private boolean hidden;

    private RectF outerBounds;
    private RectF arcBounds;
    private Point startPoint;
    private Point endPoint;
    private int inset;
    private boolean succeeded;
    private Paint paint;
    private int successColor;
    private int failureColor;
    private int circleStrokeWidth;
    private int arcStrokeWidth;
    private ProgressRing ring;
    private volatile int state;

    public boolean isCompleted() {
        return state == 8 && isEnabled();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // The center is relative to the overlay's own origin, not to left and top: bounds (100,
        // 200, 300, 400) give center (100, 100).
        halfWidth = (right - left) / 2;
        halfHeight = (bottom - top) / 2;
        centerX = halfWidth;
        centerY = halfHeight;

        updateRects(centerX, centerY);
    }

    @Override
    public void drawContent(Canvas canvas) {
        ring.draw(canvas, centerX, centerY);

        int stateId = canvas.save();
        if (state != 8)
            drawFocusRing(canvas);

        canvas.restoreToCount(stateId);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() || ring.isRunning();
    }

    private void updateRects(int cx, int cy) {
        this.outerBounds.set(cx - this.radius, cy - this.radius, cx + this.radius, cy + this.radius);

        this.arcBounds.set(cx - this.radius + this.inset, cy - this.radius + this.inset, cx + this.radius - this.inset, cy + this.radius - this.inset);
    }

    public void drawFocusRing(Canvas canvas) {
        if (this.hidden)
            return;
        this.paint.setStrokeWidth(this.circleStrokeWidth);

        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);

        if (this.state == 8)
            return;

        // The paint's original color is saved here and restored at the end, so the state-2 color
        // does not carry over to later draws.
        int color = this.paint.getColor();
        if (this.state == 2)
            this.paint.setColor(this.succeeded ? this.successColor : this.failureColor);

        this.paint.setStrokeWidth(this.arcStrokeWidth);

        // Ticks mark the start and end of the two arcs drawn below, at 0 to 45 and 180 to 225
        // degrees plus rotation. They compute their angles themselves, so only the arcs need the
        // rotated canvas.
        drawTick(canvas, this.rotation, this.paint);
        drawTick(canvas, this.rotation + 45, this.paint);
        drawTick(canvas, this.rotation + 180, this.paint);
        drawTick(canvas, this.rotation + 225, this.paint);

        canvas.save();
        canvas.rotate(this.rotation, this.centerX, this.centerY);

        canvas.drawArc(this.arcBounds, 0.0F, 45.0F, false, this.paint);
        canvas.drawArc(this.arcBounds, 180.0F, 45.0F, false, this.paint);
        canvas.restore();

        this.paint.setColor(color);
    }

    private void drawTick(Canvas canvas, int rotation, Paint paint) {
        polarToPoint(rotation, this.radius - this.inset, this.startPoint);
        // Each tick extends outward by a third of the inset: radius 60 and inset 12 give a line
        // from 48 to 52.
        polarToPoint(rotation, this.radius - this.inset + this.inset / 3, this.endPoint);
        canvas.drawLine(this.startPoint.x + this.centerX, this.startPoint.y + this.centerY, this.endPoint.x + this.centerX, this.endPoint.y + this.centerY, paint);
    }

    private static void polarToPoint(int angle, int radius, Point point) {
        // Converts degrees, taken modulo 360, to radians and rounds by adding 0.5 before
        // truncating. Angle 90 with radius 48 gives (0, 48), which is below the center because
        // canvas y grows downward.
        double angleRadian = 6.283185307179586D * (angle % 360) / 360D;
        point.x = (int) (radius * Math.cos(angleRadian) + 0.5D);
        point.y = (int) (radius * Math.sin(angleRadian) + 0.5D);
    }
}
