/*
 * Carries one raw frame and its size to the GL thread, where run() uploads it through
 * videoFilter.uploadYuvFrame; VideoPreview_40.pushFrame queues it, and the task holds the caller's
 * array itself, not a copy, until it runs.
 */
package com.tencent.oscar.module.camera.filter;

class BytesTask implements Runnable {
    final byte[] bytes;
    final int height;
    final VideoPreview_40 owner;
    final int width;

    BytesTask(VideoPreview_40 owner, byte[] bytes, int width, int height) {
        this.owner = owner;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        this.owner.videoFilter.uploadYuvFrame(this.bytes, this.width, this.height);
    }
}
