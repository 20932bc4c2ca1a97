/*
 * Rx Action1 that casts each emitted value to Long and passes it to the owner's notifyBitrate; a
 * value of another type throws ClassCastException.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class BitrateAction implements Action1
{

    private final VideoPlayStatReporter owner;

    private BitrateAction(VideoPlayStatReporter reporter)
    {
        owner = reporter;
    }

    public static Action1 create(VideoPlayStatReporter owner)
    {
        return new BitrateAction(owner);
    }

    @Override
    public void call(Object aObject)
    {
        owner.notifyBitrate((Long) aObject);
    }
}
