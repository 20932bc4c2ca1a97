/*
 * Shows a pinch-zoom indicator: an inner circle at baseRadius, an outer circle at maxRadius, a
 * thicker ring at currentRadius and a centered zoom label. As a ScaleGestureDetector listener, it
 * enables itself when the gesture begins and rescales the ring on each scale event. It maps the
 * ring's radius linearly onto minValue to maxValue for the listener, and disables itself when the
 * gesture ends, which hides it.
 */
package com.tencent.oscar.module.camera.view.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ScaleGestureDetector;

// 缩放
public class ZoomRing extends BaseOverlay implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = ZoomRing.class.getSimpleName();
    private int minValue;
    private int maxValue;
    private int centerX;
    private int centerY;
    private float baseRadius;
    private float maxRadius;
    private int currentRadius;
    private ZoomListener listener;
    private Paint ringPaint;
    private Paint textPaint;
    private Rect textBounds;
    private int strokeWidth;
    private int ringStrokeWidth;
    private int zoomInteger;
    private int zoomDecimal;

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        this.centerX = ((right - left) / 2);
        this.centerY = ((bottom - top) / 2);

        this.maxRadius = Math.min(getWidth(), getHeight());
        // Half of the smaller side minus baseRadius: 400 by 600 with a base of 40 gives (400 - 40)
        // / 2 = 180.
        this.maxRadius = ((this.maxRadius - this.baseRadius) / 2.0F);
    }

    @Override
    public void drawContent(Canvas canvas) {
        this.ringPaint.setStrokeWidth(this.strokeWidth);

        canvas.drawCircle(this.centerX, this.centerY, this.baseRadius, this.ringPaint);
        canvas.drawCircle(this.centerX, this.centerY, this.maxRadius, this.ringPaint);
        canvas.drawLine(this.centerX - this.baseRadius, this.centerY, this.centerX - this.maxRadius - 4.0F, this.centerY, this.ringPaint);

        this.ringPaint.setStrokeWidth(this.ringStrokeWidth);

        canvas.drawCircle(this.centerX, this.centerY, this.currentRadius, this.ringPaint);

        String text = this.zoomInteger + "." + this.zoomDecimal + "x";
        this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
        // Subtracting the text bounds' center centers the label both ways, because those bounds
        // are measured from the text baseline.
        canvas.drawText(text, this.centerX - this.textBounds.centerX(), this.centerY - this.textBounds.centerY(), this.textPaint);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Squaring the factor makes the ring grow faster than the pinch: radius 100 at factor 1.1
        // becomes 121, which is then clamped to the range baseRadius to maxRadius.
        int newRadiusValue = (int) (this.currentRadius * scaleFactor * scaleFactor);

        float newRadius = Math.max(this.baseRadius, newRadiusValue);
        newRadius = Math.min(this.maxRadius, newRadius);
        // The radius is stored and reported only when a listener is set and the radius in whole
        // pixels has changed.
        if ((this.listener != null) && ((int) newRadius != this.currentRadius)) {
            this.currentRadius = ((int) newRadius);
            // Linear map: with base 40, max 180, values 0 to 100 and radius 110, (110 - 40) * 100
            // / 140 = 50, plus minValue.
            int _value = (int) ((this.currentRadius - this.baseRadius) * (this.maxValue - this.minValue) / (this.maxRadius - this.baseRadius));
            _value += this.minValue;

            this.listener.onZoomChanged(_value);
        }
        // Returning true marks the event as handled, so the detector measures the next scale
        // factor from this point.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        setEnabled(true);
        if (this.listener != null)
            this.listener.onZoomStart();
        invalidateOverlay();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        setEnabled(false);
        if (this.listener != null)
            this.listener.onZoomEnd();
    }

}
