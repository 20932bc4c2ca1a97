package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.RadialScaleWipeFilter;

/**
 * Radial scale wipe: the wipe radius moves from startRadius to endRadius over the span.
 */
public class RadialScaleWipeEffect extends TimedAction {
    public float startRadius;
    public float endRadius;
    /**
     * Made in onInit: its shader is read from the app's resources.
     */
    private RadialScaleWipeFilter filter;

    @Override
    protected TimedAction newInstance() {
        RadialScaleWipeEffect effect = new RadialScaleWipeEffect();
        effect.startRadius = startRadius;
        effect.endRadius = endRadius;
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter = new RadialScaleWipeFilter();
        filter.ApplyGLSLFilter();
    }

    public float getRadius(long effectTimeMs) {
        return startRadius + (endRadius - startRadius) * getProgress(effectTimeMs);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        filter.setProgress(getRadius(effectTimeMs));
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        if (filter != null) {
            filter.setNextFilter(null, null);
        }
    }

    @Override
    protected void onRelease() {
        filter.ClearGLSL();
    }
}
