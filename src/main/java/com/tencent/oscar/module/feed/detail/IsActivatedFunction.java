/*
 * RxJava function that casts each value to String and returns whatever the activity's isActivated
 * gives for it, boxed as an Object.
 */
package com.tencent.oscar.module.feed.detail;

import rx.functions.Func1;

final class IsActivatedFunction implements Func1<Object, Object> {
    private final NewFeedDetailActivity activity;

    private IsActivatedFunction(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    public static Func1<Object, Object> create(NewFeedDetailActivity newFeedDetailActivity) {
        return new IsActivatedFunction(newFeedDetailActivity);
    }

    @Override
    public Object call(Object obj) {
        return this.activity.isActivated((String) obj);
    }
}
