/*
 * Adapts an RxJava Action1 so that each emitted value is cast to Long and handed to the activity's
 * onActivateTick.
 */
package com.tencent.oscar.module.feed.detail;

import rx.functions.Action1;

final class ActivateTickAction implements Action1<Object> {
    private final NewFeedDetailActivity activity;

    private ActivateTickAction(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    public static Action1<Object> create(NewFeedDetailActivity newFeedDetailActivity) {
        return new ActivateTickAction(newFeedDetailActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Long fails this cast with ClassCastException.
        this.activity.onActivateTick((Long) obj);
    }
}
