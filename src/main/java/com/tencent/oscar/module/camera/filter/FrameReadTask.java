/*
 * Works like FrameCaptureTask but always reads buffer 0 and reports timeMs as both timestamps;
 * captureFrameAt queues it right after decodeUntil's upload, so the two run in that order.
 */
package com.tencent.oscar.module.camera.filter;

class FrameReadTask implements Runnable {
    final int timeMs;
    final int height;
    final VideoPreview_40 owner;
    final int width;

    FrameReadTask(VideoPreview_40 owner, int width, int height, int timeMs) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.timeMs = timeMs;
    }

    @Override
    public void run() {
        owner.videoFilter.updatePreviewTexture(this.width, this.height);
        if (this.owner.listener != null) {
            byte[] frameBuffer = owner.videoFilter.acquireFrameBuffer(0);
            if (frameBuffer != null) {
                this.owner.listener.onFrameData(timeMs, timeMs, frameBuffer);
            }
        }
    }
}
