package com.tencent.oscar.module.feed.detail;

import rx.functions.Func1;

/**
 * Stateless, so a single shared instance serves every subscription.
 */
final class StringLookupFunction implements Func1<Object, Object> {
    private static final StringLookupFunction INSTANCE = new StringLookupFunction();

    private StringLookupFunction() {
    }

    public static Func1<Object, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        // A non-String item throws ClassCastException.
        return NewFeedDetailActivity.prefetchVideo((String) obj);
    }
}
