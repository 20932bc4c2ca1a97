package com.tencent.oscar.module.main.feed;

/**
 * Binds a feed id so a String file id input yields the adapter's material observable for that
 * feed.
 */
final class AdapterFeedMapper implements rx.functions.Func1 {
    private final NewFeedPageAdapter adapter;
    private final long feedId;

    private AdapterFeedMapper(final NewFeedPageAdapter adapter, final long feedId) {
        this.adapter = adapter;
        this.feedId = feedId;
    }

    public static rx.functions.Func1 create(final NewFeedPageAdapter adapter, final long feedId) {
        return new AdapterFeedMapper(adapter, feedId);
    }

    @Override
    public Object call(final Object obj) {
        return this.adapter.createMaterialObservable(this.feedId, (String) obj);
    }
}
