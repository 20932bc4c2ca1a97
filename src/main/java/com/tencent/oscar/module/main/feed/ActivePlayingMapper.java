/*
 * Adapts the activity's isActivePlaying check into an RxJava Func1, so a stream of String values
 * can be mapped through it.
 */
package com.tencent.oscar.module.main.feed;

final class ActivePlayingMapper implements rx.functions.Func1 {
    private final NewFeedListActivity activity;

    private ActivePlayingMapper(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Func1 create(final NewFeedListActivity activity) {
        return new ActivePlayingMapper(activity);
    }

    @Override
    public Object call(final Object obj) {
        // The input is cast to String, so any other type throws ClassCastException.
        return this.activity.isActivePlaying((String) obj);
    }
}
