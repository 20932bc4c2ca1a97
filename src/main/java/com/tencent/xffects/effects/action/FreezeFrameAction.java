package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.StickerOverlayFilter;

/**
 * Freeze: the frame at which the span starts is held over the video, its opacity moving from
 * startValue to endValue (0 to 1) over the span.
 */
public class FreezeFrameAction extends TimedAction {
    public float startValue;
    public float endValue;
    private final FrameStore store = new FrameStore(1);
    private final StickerOverlayFilter filter = new StickerOverlayFilter();
    private boolean captured;

    @Override
    protected TimedAction newInstance() {
        FreezeFrameAction action = new FreezeFrameAction();
        action.startValue = startValue;
        action.endValue = endValue;
        return action;
    }

    @Override
    protected void onInit(Bundle opt) {
        store.create();
        filter.ApplyGLSLFilter();
    }

    @Override
    protected void onActiveChanged(long effectTimeMs, boolean active, boolean wasActive) {
        captured = false;
    }

    /**
     * Opacity of the held frame at effectTimeMs.
     */
    public float getAlpha(long effectTimeMs) {
        return startValue + (endValue - startValue) * getProgress(effectTimeMs);
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        if (!captured) {
            store.store(textureId, videoWidth, videoHeight, effectTimeMs);
            captured = true;
        }
        filter.setStickerTexture(store.textureAt(store.find(effectTimeMs)));
        filter.setMixRate(getAlpha(effectTimeMs));
        return filter;
    }

    @Override
    protected void onFrameEnd() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void onRelease() {
        store.release();
        filter.ClearGLSL();
    }
}
