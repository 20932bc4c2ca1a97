/*
 * A shared, stateless Func1 that maps a String through NewFeedListActivity.prefetchUrl.
 */
package com.tencent.oscar.module.main.feed;

final class PrefetchUrlMapper implements rx.functions.Func1 {
    /**
     * Holds no state, so a single instance serves every caller.
     */
    private static final PrefetchUrlMapper INSTANCE = new PrefetchUrlMapper();

    private PrefetchUrlMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object obj) {
        return NewFeedListActivity.prefetchUrl((String) obj);
    }
}
