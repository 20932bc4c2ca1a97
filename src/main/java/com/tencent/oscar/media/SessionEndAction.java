/*
 * Rx Action1 that casts each emitted value to Integer and passes it to the owner's
 * reportSessionEnd.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class SessionEndAction implements Action1
{

    private final VideoPlayStatReporter owner;

    private SessionEndAction(VideoPlayStatReporter reporter)
    {
        owner = reporter;
    }

    public static Action1 create(VideoPlayStatReporter owner)
    {
        return new SessionEndAction(owner);
    }

    @Override
    public void call(Object aObject)
    {
        owner.reportSessionEnd((Integer) aObject);
    }
}
