/*
 * Takes a resolved video url for a feed, caches it by file id, makes it the activity's current
 * video at spec 0 and restarts the shared player on it. On failure it restores the play button and
 * shows a toast.
 */
package com.tencent.oscar.module.feed.detail;

import CALNEBEX.stMetaFeed;

import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.media.VideoPlayerManager;
import com.tencent.oscar.utils.FeedUtils;

import rx.Subscriber;

class VideoUrlSubscriber extends Subscriber<String> {
    final NewFeedDetailActivity activity;
    final stMetaFeed feed;

    VideoUrlSubscriber(NewFeedDetailActivity activity, stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // playSubscription is cleared before the unsubscribed check, so it is reset whether or not
        // the result is used.
        this.activity.playSubscription = null;
        if (!isUnsubscribed()) {
            this.activity.stopLoadingAnimation();
            this.activity.activeViewHolder.mPlayButton.setVisibility(View.VISIBLE);
            ToastUtils.show(this.activity, "获取视频Url失败");
        }
    }

    @Override
    public void onNext(String s) {
        this.activity.playSubscription = null;
        if (!isUnsubscribed()) {
            FeedUtils.urlCache.put(this.feed.video.file_id, s);
            this.activity.currentVideo.mUrl = s;
            this.activity.currentVideo.mSpec = 0;
            // The listener is set before release and play, so the new playback's events go to the
            // activity's playerListener.
            VideoPlayerManager.getInstance().setPlayerListener(this.activity.playerListener);
            VideoPlayerManager.getInstance().release();
            VideoPlayerManager.getInstance().resetUserPlay();
            VideoPlayerManager.getInstance().play(this.activity.currentVideo, false, true);
        }
    }
}
