package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.TransformFilter;

/**
 * Mirrors the whole frame horizontally and/or vertically for the span.
 */
public class FlipEffect extends TimedAction {
    private final TransformFilter filter = new TransformFilter();
    private boolean horizontal;
    private boolean vertical;

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    protected TimedAction newInstance() {
        FlipEffect effect = new FlipEffect();
        effect.horizontal = horizontal;
        effect.vertical = vertical;
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter(false, videoWidth, videoHeight);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        filter.setFlip(horizontal, vertical);
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        filter.ClearGLSL();
    }
}
