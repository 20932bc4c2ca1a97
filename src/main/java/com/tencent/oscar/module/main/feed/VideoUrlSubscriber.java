/*
 * Receives the resolved URL for one feed and starts playback with it: the URL is cached by file
 * id, stored in currentVideo at spec 0, and the player is reset and started with the activity's
 * listener. On failure it stops the loading animation and shows the play button and a toast.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.media.VideoPlayerManager;
import com.tencent.oscar.utils.FeedUtils;

class VideoUrlSubscriber extends rx.Subscriber<String> {
    final NewFeedListActivity activity;
    final stMetaFeed feed;

    VideoUrlSubscriber(final NewFeedListActivity activity, final stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(final Throwable t) {
        t.printStackTrace();
        // httpSubscription is cleared before the unsubscribed check, so the activity's reference
        // is dropped even when this result is ignored.
        this.activity.httpSubscription = null;
        if (this.isUnsubscribed()) {
            return;
        }
        this.activity.stopLoadingAnim();
        // Needs activeHolder to be non-null at this point.
        this.activity.activeHolder.mPlayButton.setVisibility(View.VISIBLE);
        ToastUtils.show(this.activity, "\u83b7\u53d6\u89c6\u9891Url\u5931\u8d25");
    }

    @Override
    public void onNext(final String s) {
        this.activity.httpSubscription = null;
        if (this.isUnsubscribed()) {
            return;
        }
        FeedUtils.urlCache.put(this.feed.video.file_id, s);
        this.activity.currentVideo.mUrl = s;
        // Spec 0 is the key that onVideoUrlUpdated later uses to look up a refreshed URL for this
        // video.
        this.activity.currentVideo.mSpec = 0;
        // The listener is attached, and the previous session is released and reset, before play is
        // called.
        VideoPlayerManager.getInstance().setPlayerListener(this.activity.playerListener);
        VideoPlayerManager.getInstance().release();
        VideoPlayerManager.getInstance().resetUserPlay();
        VideoPlayerManager.getInstance().play(this.activity.currentVideo, false, true);
    }
}
