/*
 * An RxJava Action1 receives only the emitted item, so the feed being posted is captured here at
 * creation.
 */
package com.tencent.oscar.module.preview;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.module.main.feed.FeedPostTask;

import rx.functions.Action1;

/**
 * Action1 that passes the captured activity and feed, plus each emitted FeedPostTask, to
 * MsPreviewActivity.handlePostSuccess.
 */
final class PostSuccessAction implements Action1 {
    private final MsPreviewActivity activity;
    private final stMetaFeed feed;

    private PostSuccessAction(MsPreviewActivity activity, stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    public static Action1 create(MsPreviewActivity activity, stMetaFeed feed) {
        return new PostSuccessAction(activity,feed);
    }

    @Override
    public void call(Object object) {
        // The stream must emit FeedPostTask items. Any other type throws ClassCastException here.
        this.activity.handlePostSuccess(this.feed, (FeedPostTask)object);
    }


}
