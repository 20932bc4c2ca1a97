/*
 * Updates the filter's preview texture to the given size on the GL thread; switchFilter queues it
 * with a given size, and skipFrame queues it with the stored surface size.
 */
package com.tencent.oscar.module.camera.filter;

class ResizeTask implements Runnable {
    final int height;
    final VideoPreview_40 owner;
    final int width;

    ResizeTask(VideoPreview_40 owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        this.owner.videoFilter.updatePreviewTexture(this.width, this.height);
    }
}
