/*
 * Logs lifecycle events of the player's TextureView and passes surface destruction and frame
 * updates on to the shared VideoPlayerManager.
 */
package com.tencent.oscar.module.main.feed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.VideoPlayerManager;

class FeedSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    final NewFeedListActivity activity;

    FeedSurfaceTextureListener(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        Logger.i(NewFeedListActivity.logTag, "surface available: " + surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        Logger.i(NewFeedListActivity.logTag, "surface changed: " + surface + ", " + width + ", " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        Logger.i(NewFeedListActivity.logTag, "surface destoryed: " + surface);
        // The manager is told to destroy this surface before the callback returns.
        VideoPlayerManager.getInstance().destroySurfaceTexture(surface);
        // Returning false tells TextureView not to release the SurfaceTexture itself; the holder
        // of the texture must release it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        final VideoPlayerManager instance = VideoPlayerManager.getInstance();
        // Runs for every frame the texture receives.
        instance.onSurfaceTextureUpdated();
    }
}
