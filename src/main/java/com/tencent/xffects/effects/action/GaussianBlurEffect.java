package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.GaussianBlurFilter;

/**
 * Gaussian blur over the span; the action's value is the blur radius in pixels.
 */
public class GaussianBlurEffect extends TimedAction {
    private final GaussianBlurFilter filter = new GaussianBlurFilter();

    @Override
    protected TimedAction newInstance() {
        return new GaussianBlurEffect();
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter(false, videoWidth, videoHeight);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        filter.setRadius(getValue(effectTimeMs));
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
