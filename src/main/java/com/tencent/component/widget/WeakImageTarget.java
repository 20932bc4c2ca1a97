/*
 * Image target that holds its view only through a weak reference, so a pending image does not keep
 * the view reachable. When the caller asks to animate and the subclass allows it, the drawable is
 * posted to the view through DrawableSetter. Otherwise it is set at once, and a collected view
 * drops the update.
 */
package com.tencent.component.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.component.image.DrawableTarget;

import java.lang.ref.WeakReference;

public abstract class WeakImageTarget<V extends View> extends WeakReference<V> implements DrawableTarget {

    public WeakImageTarget(V imageView) {
        super(imageView);
    }

    @Override
    public void setDrawable(Drawable drawable, boolean animate) {
        View v = get();
        if (v != null) {
            if (animate && shouldAnimate()) {
                v.post(new DrawableSetter(this, drawable));
            } else {
                setDrawable(drawable);
            }
        }
    }

    protected abstract void setDrawable(Drawable drawable);

    protected abstract boolean shouldAnimate();
}
