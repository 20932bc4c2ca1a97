package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.StickerOverlayFilter;

/**
 * Repeat: the first interval ms of the span play live and are recorded; for the rest of the span
 * the recording plays back and forth (backwards first), so the moment repeats.
 */
public class RepeatEffect extends TimedAction {
    static final int SLOTS = 30;

    private int interval = 1000;
    private final FrameStore store = new FrameStore(SLOTS);
    private final StickerOverlayFilter filter = new StickerOverlayFilter();

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    protected TimedAction newInstance() {
        RepeatEffect effect = new RepeatEffect();
        effect.interval = interval;
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        store.create();
        filter.ApplyGLSLFilter();
    }

    @Override
    protected void onActiveChanged(long effectTimeMs, boolean active, boolean wasActive) {
        store.reset();
    }

    /**
     * Time (ms after begin) of the recorded moment shown at effectTimeMs, or -1 while recording.
     */
    public long getPlaybackTime(long effectTimeMs) {
        long elapsed = effectTimeMs - begin;
        if (interval <= 0 || elapsed < interval) {
            return -1;
        }
        long phase = (elapsed - interval) % (2L * interval);
        return phase < interval ? interval - phase : phase - interval;
    }

    @Override
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        long playback = getPlaybackTime(effectTimeMs);
        if (playback < 0) {
            long step = Math.max(1, interval / SLOTS);
            long last = store.newestTime();
            if (last < 0 || effectTimeMs - last >= step) {
                store.store(textureId, videoWidth, videoHeight, effectTimeMs);
            }
            return null;
        }
        int slot = store.find(begin + playback);
        if (slot < 0) {
            return null;
        }
        filter.setStickerTexture(store.textureAt(slot));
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
