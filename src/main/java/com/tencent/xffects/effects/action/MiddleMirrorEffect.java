package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.MirrorShiftFilter;
import com.tencent.xffects.effects.filters.TransformFilter;

/**
 * Middle mirror: the left half of the frame's centre is mirrored onto the right half. The
 * horizontal/vertical options flip the mirrored picture as a whole.
 */
public class MiddleMirrorEffect extends TimedAction {
    private final MirrorShiftFilter mirrorFilter = new MirrorShiftFilter();
    private final TransformFilter flipFilter = new TransformFilter();
    private boolean horizontal;
    private boolean vertical;

    public void setOptions(boolean horizontal, boolean vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    protected TimedAction newInstance() {
        MiddleMirrorEffect effect = new MiddleMirrorEffect();
        effect.setOptions(horizontal, vertical);
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        mirrorFilter.ApplyGLSLFilter(false, videoWidth, videoHeight);
        flipFilter.ApplyGLSLFilter(false, videoWidth, videoHeight);
        flipFilter.setFlip(horizontal, vertical);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        if (horizontal || vertical) {
            mirrorFilter.setNextFilter(flipFilter, null);
        }
        return mirrorFilter;
    }

    @Override
    protected void onFrameEnd() {
        mirrorFilter.setNextFilter(null, null);
        flipFilter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        mirrorFilter.ClearGLSL();
        flipFilter.ClearGLSL();
    }
}
