/*
 * On subscribe, looks up the feed's video url with argument 1 and reports a play for the feed. It
 * then emits the url, or an error if the url is empty.
 */
package com.tencent.oscar.module.feed.detail;

import CALNEBEX.stMetaFeed;

import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;

class VideoUrlObservable implements Observable.OnSubscribe<String> {
    final NewFeedDetailActivity activity;
    final stMetaFeed feed;

    VideoUrlObservable(NewFeedDetailActivity activity, stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        String url = this.activity.getVideoUrl(this.feed, 1);
        // The play is reported before the url is checked, so it is recorded even when the lookup
        // fails.
        this.activity.reportFeedPlay(this.feed.id, this.feed.type);
        if (TextUtils.isEmpty(url)) {
            subscriber.onError(new IllegalArgumentException("feed#" + this.feed.id + " video url is null!"));
        } else {
            subscriber.onNext(url);
        }
    }
}
