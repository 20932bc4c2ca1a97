package com.tencent.xffects.effects.action.blend;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.effects.filters.ColorOverlayFilter;

/**
 * Lays a solid colour (channels 0 to 1) over the frame with strength alpha for the span. With
 * interpolate the strength grows from 0 to alpha over the span.
 */
public class ColorBlendFilter extends TimedAction {
    public float red;
    public float green;
    public float blue;
    public float alpha;
    public String type;
    private final ColorOverlayFilter filter = new ColorOverlayFilter();

    @Override
    protected TimedAction newInstance() {
        ColorBlendFilter action = new ColorBlendFilter();
        action.red = red;
        action.green = green;
        action.blue = blue;
        action.alpha = alpha;
        action.type = type;
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        filter.ApplyGLSLFilter();
    }

    public float getAlpha(long effectTimeMs) {
        return interpolate ? alpha * getProgress(effectTimeMs) : alpha;
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        filter.setInputColor(red, green, blue, getAlpha(effectTimeMs));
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
