package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.ColorOverlayFilter;

/**
 * Sets vectorX, vectorY and vectorZ as the overlay filter's input colour, with the fourth
 * component fixed at 1.
 */
public class TransformAction extends TimedAction {

    public float vectorX;
    public float vectorY;
    public float vectorZ;
    private final ColorOverlayFilter transformFilter = new ColorOverlayFilter();

    @Override
    protected TimedAction newInstance() {
        // The copy carries only the vector. Its filter is a fresh, uninitialized instance.
        TransformAction action = new TransformAction();
        action.vectorX = vectorX;
        action.vectorY = vectorY;
        action.vectorZ = vectorZ;
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        transformFilter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        // The colour is set every frame, because the vector fields are public and may change
        // between frames.
        transformFilter.setInputColor(vectorX, vectorY, vectorZ, 1);
        return transformFilter;
    }

    @Override
    protected void onFrameEnd() {
        transformFilter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        transformFilter.ClearGLSL();
    }
}
