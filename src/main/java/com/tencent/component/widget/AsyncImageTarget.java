/*
 * Weakly held image target for an AsyncImageView that passes drawables to its
 * setImageDrawableInternal and asks its isAnimationEnabled whether updates should be posted.
 */
package com.tencent.component.widget;

import android.graphics.drawable.Drawable;

final class AsyncImageTarget extends WeakImageTarget<AsyncImageView> {

    AsyncImageTarget(AsyncImageView v) {
        super(v);
    }

    @Override
    protected void setDrawable(Drawable drawable) {
        AsyncImageView v = get();
        if (v != null) {
            v.setImageDrawableInternal(drawable);
        }
    }

    @Override
    protected boolean shouldAnimate() {
        AsyncImageView v = get();
        if (v != null) {
            return v.isAnimationEnabled();
        }
        // A view that has already been collected never asks for a posted update.
        return false;
    }

}
