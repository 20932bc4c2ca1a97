/*
 * Texture listener that logs surface availability and size changes, hands a destroyed surface to
 * VideoPlayerManager, and forwards each frame update to it.
 */
package com.tencent.oscar.module.feed.detail;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.VideoPlayerManager;

class FeedDetailSurfaceListener implements TextureView.SurfaceTextureListener {
    final NewFeedDetailActivity activity;

    FeedDetailSurfaceListener(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.log(NewFeedDetailActivity.TAG, "surface available: " + surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.log(NewFeedDetailActivity.TAG, "surface changed: " + surface + ", " + width + ", " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.log(NewFeedDetailActivity.TAG, "surface destoryed: " + surface);
        VideoPlayerManager.getInstance().destroySurfaceTexture(surface);
        // Returning false tells the TextureView not to release the SurfaceTexture itself;
        // destroySurfaceTexture is left to deal with it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // The TextureView calls this for each new frame, so the forward happens once per rendered
        // frame.
        VideoPlayerManager.getInstance().onSurfaceTextureUpdated();
    }
}
