/*
 * Requests one predecoded frame: it wraps decode texture index in a SurfaceTexture tied to the
 * shared listener, points the decoder slot at it and asks for the frame at quarter step index + 1
 * of the window. Example: a window of 12000 to 14000 gives 12500, 13000 and 13500 for indices 0 to
 * 2. RunAllTask runs the tasks in order, so surfaceTextures ends up in texture index order, as
 * consumePreDecoded expects.
 */
package com.tencent.xffects.effects.action;

import android.graphics.SurfaceTexture;

import com.tencent.xffects.effects.blend.BlendVideoDecodeThread;
import com.tencent.xffects.utils.EffectLogger;

class DecodeTask implements Runnable {
    final CarouselAction carousel;
    final int index;
    final SurfaceTexture.OnFrameAvailableListener listener;
    final BlendVideoDecodeThread slot;
    final long startTime;
    final long endTime;

    DecodeTask(CarouselAction carousel, int index, SurfaceTexture.OnFrameAvailableListener listener, BlendVideoDecodeThread slot, long startTime, long endTime) {
        this.carousel = carousel;
        this.index = index;
        this.listener = listener;
        this.slot = slot;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        SurfaceTexture st = new SurfaceTexture(carousel.decodeTextures[index]);
        st.setOnFrameAvailableListener(listener);
        slot.updateSurface(st);
        long decodedTimestamp = startTime + (endTime - startTime) / 4 * (index + 1);
        EffectLogger.debug(carousel.logTag, "decodedTimestamp = " + decodedTimestamp);
        slot.refreshMask(carousel.videoPath, decodedTimestamp);
        carousel.surfaceTextures.add(st);
    }
}
