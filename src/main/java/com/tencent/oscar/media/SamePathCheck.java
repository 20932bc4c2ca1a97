package com.tencent.oscar.media;

import rx.functions.Func1;

/**
 * Raw Func1 used by updateDnsAsync. call() casts its input to Integer and throws
 * ClassCastException on other types.
 */
final class SamePathCheck implements Func1 {

    private final VideoPlayStatReporter owner;
    private final String url;

    private SamePathCheck(VideoPlayStatReporter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public static Func1 create(VideoPlayStatReporter owner, String url) {
        return new SamePathCheck(owner, url);
    }

    @Override
    public Object call(Object o) {
        return owner.isSamePathForDns(url, (Integer) o);
    }
}
