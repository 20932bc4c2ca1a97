/*
 * Weakly held image target for an AsyncMarkImageView that passes drawables to its
 * setImageDrawableInternal and asks its isAnimationEnabled whether updates should be posted.
 */
package com.tencent.component.widget;

import android.graphics.drawable.Drawable;

final class AsyncMarkImageTarget extends WeakImageTarget<AsyncMarkImageView> {

    AsyncMarkImageTarget(AsyncMarkImageView v) {
        super(v);
    }

    @Override
    protected void setDrawable(Drawable drawable) {
        AsyncMarkImageView v = get();
        if (v != null) {
            v.setImageDrawableInternal(drawable);
        }
    }

    @Override
    protected boolean shouldAnimate() {
        AsyncMarkImageView v = get();
        if (v != null) {
            return v.isAnimationEnabled();
        }
        // Once the view is collected, no posted update is requested, so WeakImageTarget takes its
        // direct path.
        return false;
    }

}
