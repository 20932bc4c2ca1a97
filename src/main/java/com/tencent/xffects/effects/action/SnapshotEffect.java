package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.StickerOverlayFilter;

/**
 * Still image: the frame at which the span starts is kept and shown in place of the video until
 * the span ends.
 */
public class SnapshotEffect extends TimedAction {
    private final FrameStore store = new FrameStore(1);
    private final StickerOverlayFilter filter = new StickerOverlayFilter();
    private boolean captured;

    @Override
    protected TimedAction newInstance() {
        return new SnapshotEffect();
    }

    @Override
    protected void onInit(Bundle opt) {
        store.create();
        filter.ApplyGLSLFilter();
    }

    @Override
    protected void onActiveChanged(long effectTimeMs, boolean active, boolean wasActive) {
        // Each entry into the span takes a new picture.
        captured = false;
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        if (!captured) {
            store.store(textureId, videoWidth, videoHeight, effectTimeMs);
            captured = true;
        }
        filter.setStickerTexture(store.textureAt(store.find(effectTimeMs)));
        filter.setMixRate(1f);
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
