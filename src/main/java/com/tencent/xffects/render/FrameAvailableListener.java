/*
 * Drives export one frame at a time. Each time the SurfaceTexture receives a frame, it renders the
 * frame, reports the time to the host and progress to the listener, then asks the time source for
 * the next frame. Any exception releases the renderer without completion and reports onError.
 */
package com.tencent.xffects.render;

import android.graphics.SurfaceTexture;

class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    final FrameRenderer renderer;

    FrameAvailableListener(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {

        try {
            renderer.renderFrame();
            renderer.host.onFrameRendered(renderer.timeSource.getCurrentTimeUs());

            if (null != renderer.listener) {

                // Progress is time in microseconds over duration times 1000, so duration is read
                // as milliseconds: 5,000,000 us of a 10,000 ms clip gives 50. A zero duration
                // throws ArithmeticException, which the catch below handles.
                renderer.listener.onProgress((int) (100 * renderer.timeSource.getCurrentTimeUs() / (1000L * renderer.host.getDuration())));
            }

            renderer.timeSource.requestNextFrame();

        } catch (Exception e) {
            renderer.release(false);
            if (null != renderer.listener) {
                renderer.listener.onError();
            }
        }
    }
}
