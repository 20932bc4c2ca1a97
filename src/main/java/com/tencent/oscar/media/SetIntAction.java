package com.tencent.oscar.media;

import rx.functions.Action1;

/**
 * Hands each emitted value, with the bound url, to updateDns. Any value that is not an Integer
 * fails the cast.
 */
final class SetIntAction implements Action1
{

    private final VideoPlayStatReporter owner;
    private final String url;

    private SetIntAction(VideoPlayStatReporter reporter, String url)
    {
        owner = reporter;
        this.url = url;
    }

    public static Action1 create(VideoPlayStatReporter owner, String url)
    {
        return new SetIntAction(owner, url);
    }

    @Override
    public void call(Object aObject)
    {
        owner.updateDns(url, (Integer) aObject);
    }
}
