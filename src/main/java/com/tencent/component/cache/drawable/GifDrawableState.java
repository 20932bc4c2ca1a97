/*
 * Drawable state for GIF drawables; its constructor passes the original state, the owning drawable
 * and the resources straight on to the base state.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tencent.component.graphics.drawable.BaseDrawable;
import com.tencent.component.graphics.drawable.BaseDrawableState;

class GifDrawableState extends BaseDrawableState {
    protected GifDrawableState(BaseDrawableState orig, BaseDrawable owner, Resources res) {
        super(orig, owner, res);
    }

    @Override
    public Drawable newDrawable() {
        return null;
    }
}
