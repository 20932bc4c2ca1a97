package com.tencent.component.graphics.drawable;

import android.graphics.drawable.Drawable;

/**
 * A drawable whose constant state is set by its subclass.
 */
public abstract class BaseDrawable extends Drawable {

    private BaseDrawableState state;

    protected void setConstantState(BaseDrawableState state) {
        this.state = state;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | (state != null ? state.getChangingConfigurations() : 0);
    }
}
