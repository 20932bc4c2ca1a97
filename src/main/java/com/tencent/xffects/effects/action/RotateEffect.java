package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.TransformFilter;

/**
 * Turns the frame about its centre; the action's value is the angle in degrees.
 */
public class RotateEffect extends TimedAction {
    private final TransformFilter filter = new TransformFilter();

    @Override
    protected TimedAction newInstance() {
        return new RotateEffect();
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter(false, videoWidth, videoHeight);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        filter.setRotation((float) Math.toRadians(getValue(effectTimeMs)));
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
