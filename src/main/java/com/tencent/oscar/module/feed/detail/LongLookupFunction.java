package com.tencent.oscar.module.feed.detail;

import rx.functions.Func1;

/**
 * Rx function that decides from a Long tick whether to activate.
 */
final class LongLookupFunction implements Func1<Object, Object> {
    private final NewFeedDetailActivity activity;

    private LongLookupFunction(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    public static Func1<Object, Object> create(NewFeedDetailActivity newFeedDetailActivity) {
        return new LongLookupFunction(newFeedDetailActivity);
    }

    @Override
    public Object call(Object obj) {
        // Items must be Long; anything else fails the cast.
        return this.activity.shouldActivate((Long) obj);
    }
}
