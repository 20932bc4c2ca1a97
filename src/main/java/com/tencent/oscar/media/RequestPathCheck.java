package com.tencent.oscar.media;

import rx.functions.Func1;

/**
 * Func1 that returns isSamePathForRequest(url, value) for each Integer it receives. The url is
 * fixed when the function is created.
 */
final class RequestPathCheck implements Func1
{

    private final VideoPlayStatReporter owner;
    private final String url;

    private RequestPathCheck(VideoPlayStatReporter reporter, String url)
    {
        owner = reporter;
        this.url = url;
    }

    public static Func1 create(VideoPlayStatReporter owner, String url)
    {
        return new RequestPathCheck(owner, url);
    }

    @Override
    public Object call(Object aObject)
    {
        return owner.isSamePathForRequest(url, (Integer)aObject);
    }
}
