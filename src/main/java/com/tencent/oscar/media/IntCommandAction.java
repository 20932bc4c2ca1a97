package com.tencent.oscar.media;

import rx.functions.Action1;

/**
 * Action1 that hands each Integer, with the bound url, to addSessionResponse. Any other value type
 * fails the cast.
 */
final class IntCommandAction implements Action1
{

    private final VideoPlayStatReporter owner;
    private final String url;

    private IntCommandAction(VideoPlayStatReporter reporter, String url)
    {
        owner = reporter;
        this.url = url;
    }

    public static Action1 create(VideoPlayStatReporter owner, String url)
    {
        return new IntCommandAction(owner, url);
    }

    @Override
    public void call(Object aObject)
    {
        owner.addSessionResponse(url, (Integer) aObject);
    }
}
