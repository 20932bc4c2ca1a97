package com.tencent.oscar.module.main.feed;

/**
 * Holds no state, so one shared instance serves every caller; the input must be a String.
 */
final class FileIdMapper implements rx.c.f {
    private static final FileIdMapper INSTANCE = new FileIdMapper();

    private FileIdMapper() {
    }

    public static rx.c.f getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(final Object obj) {
        return NewFeedListActivity.prefetchUrl((String) obj);
    }
}
