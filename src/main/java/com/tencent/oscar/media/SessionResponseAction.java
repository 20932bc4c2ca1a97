package com.tencent.oscar.media;

import rx.functions.Action1;

/**
 * Action1 that hands each Integer, with the bound response, to addSessionResponse. Any other
 * value type fails the cast.
 */
final class SessionResponseAction implements Action1
{

    private final VideoPlayStatReporter owner;
    private final String response;

    private SessionResponseAction(VideoPlayStatReporter reporter, String response)
    {
        owner = reporter;
        this.response = response;
    }

    public static Action1 create(VideoPlayStatReporter owner, String response)
    {
        return new SessionResponseAction(owner, response);
    }

    @Override
    public void call(Object aObject)
    {
        owner.addSessionResponse(response, (Integer) aObject);
    }
}
