package com.tencent.oscar.media;

import rx.functions.Func1;

/**
 * Func1 that passes each Integer, with the bound url, to isSamePathForResponse and returns the
 * result unchanged.
 */
final class ResponsePathCheck implements Func1
{

    private final VideoPlayStatReporter owner;
    private final String url;

    private ResponsePathCheck(VideoPlayStatReporter reporter, String url)
    {
        owner = reporter;
        this.url = url;
    }

    public static Func1 create(VideoPlayStatReporter owner, String url)
    {
        return new ResponsePathCheck(owner, url);
    }

    @Override
    public Object call(Object aObject)
    {
        return owner.isSamePathForResponse(url, (Integer)aObject);
    }
}
