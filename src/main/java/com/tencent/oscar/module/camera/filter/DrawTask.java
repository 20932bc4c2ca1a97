/*
 * Draws through the owner's RenderSrfTex on the GL thread, and does nothing until RenderInitTask
 * has set one up or after it has cleared it.
 */
package com.tencent.oscar.module.camera.filter;

class DrawTask implements Runnable {
    final VideoPreview_40 preview;

    DrawTask(VideoPreview_40 preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (this.preview.renderer != null) {
            this.preview.renderer.draw();
        }
    }
}
