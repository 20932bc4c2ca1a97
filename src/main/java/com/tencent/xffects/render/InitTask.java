/*
 * Runs on the render thread to create the renderer's textures and hand the output texture to the
 * host. Any failure is logged, the renderer is released without completion, and the listener gets
 * onError.
 */
package com.tencent.xffects.render;

import com.tencent.xffects.utils.EffectLogger;

class InitTask implements Runnable {
    final FrameRenderer renderer;

    InitTask(FrameRenderer renderer) {
        this.renderer = renderer;
    }
    @Override
    public void run() {
        try {
            renderer.initTextures();
            renderer.host.setInputTexture(renderer.getOutputTexture());
        } catch (Exception e) {
            EffectLogger.logException(FrameRenderer.TAG, e);
            renderer.release(false);
            if (renderer.listener != null) {
                renderer.listener.onError();
            }
        }
    }
}
