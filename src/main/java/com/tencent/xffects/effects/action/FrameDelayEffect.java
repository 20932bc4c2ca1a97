package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.StickerOverlayFilter;

/**
 * Ghost trail: the frame from interval ms ago is laid over the live one with strength ratio.
 * Past frames are kept every interval / (slots - 1) ms, so the ghost is at most that much off.
 */
public class FrameDelayEffect extends TimedAction {
    static final int SLOTS = 5;

    public int interval = 200;
    public float ratio = 0.4f;
    private final FrameStore store = new FrameStore(SLOTS);
    private final StickerOverlayFilter filter = new StickerOverlayFilter();

    @Override
    protected TimedAction newInstance() {
        FrameDelayEffect effect = new FrameDelayEffect();
        effect.interval = interval;
        effect.ratio = ratio;
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        store.create();
        filter.ApplyGLSLFilter();
    }

    @Override
    protected void onActiveChanged(long effectTimeMs, boolean active, boolean wasActive) {
        // Frames from an earlier pass through the span must not show as ghosts.
        store.reset();
    }

    /**
     * Whether the frame at effectTimeMs is kept for later ghosts.
     */
    boolean shouldStore(long effectTimeMs) {
        long last = store.newestTime();
        long step = Math.max(1, interval / (SLOTS - 1));
        return last < 0 || effectTimeMs < last || effectTimeMs - last >= step;
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        int ghost = store.size() == 0 ? -1 : store.find(effectTimeMs - interval);
        if (shouldStore(effectTimeMs)) {
            store.store(textureId, videoWidth, videoHeight, effectTimeMs);
        }
        // Until a frame old enough exists there is no ghost to draw.
        if (ghost < 0 || store.timeAt(ghost) > effectTimeMs - interval) {
            return null;
        }
        filter.setStickerTexture(store.textureAt(ghost));
        filter.setMixRate(ratio);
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
