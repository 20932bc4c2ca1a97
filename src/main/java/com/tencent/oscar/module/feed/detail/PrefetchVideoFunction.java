/*
 * Shared, stateless RxJava function that casts each value to String and returns the static
 * prefetchVideo result for it.
 */
package com.tencent.oscar.module.feed.detail;

import rx.functions.Func1;

final class PrefetchVideoFunction implements Func1<Object, Object> {
    private static final PrefetchVideoFunction INSTANCE = new PrefetchVideoFunction();

    private PrefetchVideoFunction() {
    }

    public static Func1<Object, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return NewFeedDetailActivity.prefetchVideo((String) obj);
    }
}
