/*
 * Forwards decoded frames to a ProgressiveGifDrawable that is held only weakly, so the callback
 * does not keep the drawable alive; once it is collected, frames are ignored.
 */
package com.tencent.component.cache.drawable;

import com.tencent.component.utils.gif.DecodedFrame;

import java.lang.ref.WeakReference;

final class WeakFrameCallback implements FrameCallback {
    private final WeakReference<ProgressiveGifDrawable> ref;

    public WeakFrameCallback(ProgressiveGifDrawable drawable) {
        // A null drawable gives a null reference, which getOwner treats the same as a collected
        // owner.
        this.ref = drawable != null ? new WeakReference<>(drawable) : null;
    }

    @Override
    public void onFrameReady(DecodedFrame frame) {
        ProgressiveGifDrawable drawable = getOwner();
        if (drawable != null && frame != null) {
            drawable.showFrame(frame);
        }
    }

    private ProgressiveGifDrawable getOwner() {
        return this.ref != null ? this.ref.get() : null;
    }
}
