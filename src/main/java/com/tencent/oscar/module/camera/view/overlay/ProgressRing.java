/*
 * Draws a filled disc plus an arc that sweeps clockwise from twelve o'clock by sweepAngle degrees,
 * but only while running. Completion is checked inside draw: once the sweep reaches 360 and
 * endTime has passed, running is cleared and the listener is called. The listener therefore fires
 * once, on the first draw after the deadline.
 */
package com.tencent.oscar.module.camera.view.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

// 进度动画
public class ProgressRing {

    private Paint arcPaint;
    private Paint fillPaint;
    private RectF bounds;
    private int radius;
    private boolean running = false;
    private int sweepAngle;
    private OnAnimationEndListener listener;
    private long endTime;
    public void draw(Canvas canvas, int cx, int cy) {
        if (!this.running)
            return;
        this.bounds =
                new RectF(cx - this.radius, cy - this.radius, cx + this.radius, cy + this.radius);
        canvas.drawCircle(cx, cy, this.radius, this.fillPaint);
        canvas.drawArc(this.bounds, -90.0F, this.sweepAngle, false, this.arcPaint);
        if ((this.sweepAngle == 360) && (System.currentTimeMillis() > this.endTime)) {
            this.running = false;
            if (this.listener != null)
                this.listener.onAnimationEnd();
        }
    }

    public boolean isRunning() {
        return this.running;
    }

}
