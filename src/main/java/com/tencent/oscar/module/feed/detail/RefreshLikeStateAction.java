/*
 * RxJava action that casts each emitted value to String and passes it to the activity's
 * refreshLikeState.
 */
package com.tencent.oscar.module.feed.detail;

import rx.functions.Action1;

final class RefreshLikeStateAction implements Action1<Object> {
    private final NewFeedDetailActivity activity;

    private RefreshLikeStateAction(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    public static Action1<Object> create(NewFeedDetailActivity newFeedDetailActivity) {
        return new RefreshLikeStateAction(newFeedDetailActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a String fails this cast with ClassCastException.
        this.activity.refreshLikeState((String) obj);
    }
}
