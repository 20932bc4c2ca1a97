package com.tencent.component.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Draws whatever drawable is current (e.g. the current frame of an animation), with its own
 * bounds, alpha and color filter passed on to it. Subclasses that animate call onStart and onStop
 * so registered callbacks hear of it.
 */
public abstract class ProxyDrawable extends BaseDrawable implements Animatable, Drawable.Callback {

    /** Loop forever. */
    public static final int LOOP_INFINITE = -1;

    private Drawable current;

    private int alpha = 255;

    private ColorFilter colorFilter;

    private int loopCount = LOOP_INFINITE;

    /**
     * Shows the drawable from now on; the previous one is let go.
     */
    protected void setCurrentDrawable(Drawable drawable) {
        Drawable old = current;
        if (old == drawable) {
            return;
        }
        if (old != null) {
            old.setCallback(null);
        }
        current = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
            drawable.setAlpha(alpha);
            drawable.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    protected Drawable getCurrentDrawable() {
        return current;
    }

    /**
     * How many times the animation plays; LOOP_INFINITE (the default) for ever.
     */
    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Called when the animation starts. */
    protected void onStart() {
    }

    /** Called when the animation stops. */
    protected void onStop() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (current != null) {
            current.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (current != null) {
            current.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return current != null ? current.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return current != null ? current.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (current != null) {
            current.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (current != null) {
            current.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return current != null ? current.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (who == current) {
            invalidateSelf();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (who == current) {
            scheduleSelf(what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (who == current) {
            unscheduleSelf(what);
        }
    }
}
