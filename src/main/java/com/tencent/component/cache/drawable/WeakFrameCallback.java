package com.tencent.component.cache.drawable;

import com.tencent.component.utils.gif.DecodedFrame;

import java.lang.ref.WeakReference;

final class WeakFrameCallback implements FrameCallback {
    private final WeakReference<GifDrawable2> ref;

    public WeakFrameCallback(GifDrawable2 drawable) {
        this.ref = drawable != null ? new WeakReference<>(drawable) : null;
    }

    @Override
    public void onFrameReady(DecodedFrame frame) {
        GifDrawable2 drawable = getOwner();
        if (drawable != null && frame != null) {
            drawable.showFrame(frame);
        }
    }

    private GifDrawable2 getOwner() {
        return this.ref != null ? this.ref.get() : null;
    }
}
