package com.tencent.oscar.module.main.feed;

/**
 * The input must be a Long; it goes to onActivateTimeout and that result is returned.
 */
final class FeedIdMapper implements rx.c.f {
    private final NewFeedListActivity activity;

    private FeedIdMapper(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    public static rx.c.f create(final NewFeedListActivity activity) {
        return new FeedIdMapper(activity);
    }

    @Override
    public Object a(final Object obj) {
        return this.activity.onActivateTimeout((Long) obj);
    }
}
