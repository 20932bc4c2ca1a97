package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.ColorOverlayFilter;

/**
 * Sets red, green and blue as the overlay filter's input colour, with the fourth
 * component fixed at 1.
 */
public class ColorAction extends TimedAction {

    public float red;
    public float green;
    public float blue;
    private final ColorOverlayFilter colorFilter = new ColorOverlayFilter();

    @Override
    protected TimedAction newInstance() {
        // The copy carries only the colour. Its filter is a fresh, uninitialized instance.
        ColorAction action = new ColorAction();
        action.red = red;
        action.green = green;
        action.blue = blue;
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        colorFilter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        // The colour is set every frame, because the colour fields are public and may change
        // between frames.
        colorFilter.setInputColor(red, green, blue, 1);
        return colorFilter;
    }

    @Override
    protected void onFrameEnd() {
        colorFilter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        colorFilter.ClearGLSL();
    }
}
