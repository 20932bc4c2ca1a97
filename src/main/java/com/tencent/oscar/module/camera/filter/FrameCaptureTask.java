/*
 * Refreshes the preview texture at the given size on the GL thread. When a capture was requested
 * and a listener is set, it then reads buffer frameIndex from videoFilter and passes it to
 * onFrameData with both timestamps.
 */
package com.tencent.oscar.module.camera.filter;

class FrameCaptureTask implements Runnable {
    final boolean captureFrame;
    final int frameIndex;
    final int height;
    final int width;
    final int dataSourceTimeMs;
    final int audioSampleTimeMs;
    final VideoPreview_40 owner;

    FrameCaptureTask(VideoPreview_40 owner, int width, int height, boolean captureFrame, int frameIndex, int dataSourceTimeMs, int audioSampleTimeMs) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.captureFrame = captureFrame;
        this.frameIndex = frameIndex;
        this.dataSourceTimeMs = dataSourceTimeMs;
        this.audioSampleTimeMs = audioSampleTimeMs;
    }

    @Override
    public void run() {
        // The texture update comes before the read, so the read follows it.
        this.owner.videoFilter.updatePreviewTexture(this.width, this.height);
        if (this.captureFrame && owner.listener != null) {
            byte[] frameBuffer = this.owner.videoFilter.acquireFrameBuffer(this.frameIndex);
            // A null buffer means there is nothing to hand over, so the callback is skipped.
            if (frameBuffer != null) {
                this.owner.listener.onFrameData(dataSourceTimeMs, audioSampleTimeMs, frameBuffer);
            }
        }
    }
}
