/*
 * Counts frames arriving on the three SurfaceTextures of one predecode request. Each callback
 * increments CarouselAction.decodeCounter under decodeLock; at the last one it removes its decoder
 * slot from pendingSlots and releases it, after which getFilter lets consumePreDecoded copy the
 * frames.
 */
package com.tencent.xffects.effects.action;

import android.graphics.SurfaceTexture;

import com.tencent.xffects.effects.blend.BlendVideoDecodeThread;
import com.tencent.xffects.utils.EffectLogger;

class DecodeCompleteListener implements SurfaceTexture.OnFrameAvailableListener {
    final CarouselAction carousel;
    final BlendVideoDecodeThread slot;

    DecodeCompleteListener(CarouselAction carousel, BlendVideoDecodeThread slot) {
        this.carousel = carousel;
        this.slot = slot;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (carousel.decodeLock) {
            carousel.decodeCounter++;
            EffectLogger.debug(carousel.logTag, "decode done, mDecodeCounter = " + carousel.decodeCounter);
            if (carousel.decodeCounter >= carousel.decodeTextures.length) {
                EffectLogger.debug(carousel.logTag, "all decode done");
                carousel.pendingSlots.remove(slot);
                slot.release();
            }
        }
    }
}
