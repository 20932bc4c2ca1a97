package com.tencent.oscar.media;

import rx.functions.Func1;

/**
 * Func1 that returns isSamePathForCacheMiss(url, value) for each Integer. The url is fixed when
 * the function is created.
 */
final class CacheMissPathCheck implements Func1
{

    private final VideoPlayStatReporter owner;
    private final String url;

    private CacheMissPathCheck(VideoPlayStatReporter reporter, String url)
    {
        owner = reporter;
        this.url = url;
    }

    public static Func1 create(VideoPlayStatReporter owner, String url)
    {
        return new CacheMissPathCheck(owner, url);
    }

    @Override
    public Object call(Object aObject)
    {
        return owner.isSamePathForCacheMiss(url, (Integer)aObject);
    }
}
