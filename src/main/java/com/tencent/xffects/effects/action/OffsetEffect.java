package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.TransformFilter;

/**
 * Moves the frame from (startX, startY) to (endX, endY) over the span, in texture units.
 */
public class OffsetEffect extends TimedAction {
    public float startX;
    public float endX;
    public float startY;
    public float endY;
    private final TransformFilter filter = new TransformFilter();

    @Override
    protected TimedAction newInstance() {
        OffsetEffect effect = new OffsetEffect();
        effect.startX = startX;
        effect.endX = endX;
        effect.startY = startY;
        effect.endY = endY;
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter(false, videoWidth, videoHeight);
    }

    public float getX(long effectTimeMs) {
        return startX + (endX - startX) * getProgress(effectTimeMs);
    }

    public float getY(long effectTimeMs) {
        return startY + (endY - startY) * getProgress(effectTimeMs);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        filter.setTranslate(getX(effectTimeMs), getY(effectTimeMs));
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
