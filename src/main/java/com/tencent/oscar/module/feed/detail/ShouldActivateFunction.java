/*
 * RxJava function that casts each value to Long and returns the activity's shouldActivate result
 * for it.
 */
package com.tencent.oscar.module.feed.detail;

import rx.functions.Func1;

final class ShouldActivateFunction implements Func1<Object, Object> {
    private final NewFeedDetailActivity activity;

    private ShouldActivateFunction(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    public static Func1<Object, Object> create(NewFeedDetailActivity newFeedDetailActivity) {
        return new ShouldActivateFunction(newFeedDetailActivity);
    }

    @Override
    public Object call(Object obj) {
        // A value that is not a Long fails this cast with ClassCastException.
        return this.activity.shouldActivate((Long) obj);
    }
}
