package com.tencent.component.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The shareable state of a BaseDrawable: the drawable it belongs to and the resources it draws
 * with. Subclasses say how a new drawable is built from it.
 */
public abstract class BaseDrawableState extends Drawable.ConstantState {

    protected final BaseDrawable owner;

    protected final Resources resources;

    int changingConfigurations;

    protected BaseDrawableState(BaseDrawableState orig, BaseDrawable owner, Resources res) {
        this.owner = owner;
        this.resources = res;
        if (orig != null) {
            changingConfigurations = orig.changingConfigurations;
        }
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return newDrawable();
    }

    @Override
    public int getChangingConfigurations() {
        return changingConfigurations;
    }
}
