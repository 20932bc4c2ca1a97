/*
 * Resolves a feed's video URL when subscribed. It asks the activity for the URL, reports a play
 * for the feed, then emits the URL, or fails with IllegalArgumentException when the URL is empty.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import android.text.TextUtils;

import rx.Observable;

class VideoUrlObservable implements Observable.OnSubscribe<String> {
    final NewFeedListActivity activity;
    final stMetaFeed feed;

    VideoUrlObservable(final NewFeedListActivity activity, final stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void call(final rx.Subscriber<? super String> subscriber) {
        final String videoUrl = this.activity.getVideoUrl(this.feed, 1);
        // The play is reported before the URL is checked, so it is counted even when resolution
        // fails.
        this.activity.reportFeedPlay(this.feed.id, this.feed.type);
        if (!TextUtils.isEmpty(videoUrl)) {
            subscriber.onNext(videoUrl);
        } else {
            subscriber.onError(new IllegalArgumentException("feed#" + this.feed.id + " video url is null!"));
        }
    }
}
