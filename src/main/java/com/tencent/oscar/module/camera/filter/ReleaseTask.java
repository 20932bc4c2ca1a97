/*
 * Queued by VideoPreview_40.releaseFilter, so the filter's textures are freed while the GL context
 * is current.
 */
package com.tencent.oscar.module.camera.filter;

/**
 * Runs videoFilter.releaseTextures() on the GL thread.
 */
class ReleaseTask implements Runnable {
    final VideoPreview_40 owner;

    ReleaseTask(VideoPreview_40 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.videoFilter.releaseTextures();
    }
}
