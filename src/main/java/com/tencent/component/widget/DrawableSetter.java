/*
 * Runnable that applies one stored drawable to a WeakImageTarget when run, so that WeakImageTarget
 * can post the update to the view.
 */
package com.tencent.component.widget;

import android.graphics.drawable.Drawable;

class DrawableSetter implements Runnable {

    final Drawable drawable;

    final WeakImageTarget target;

    DrawableSetter(WeakImageTarget target, Drawable drawable) {
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        target.setDrawable(drawable);
    }
}
