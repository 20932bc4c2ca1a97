/*
 * Rx Action1 that captures a url and a start time and an end time when it is created. For each
 * emitted Integer, it calls the owner's addSessionRequest with the captured values plus that
 * Integer.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class SessionRequestAction implements Action1
{

    private final VideoPlayStatReporter owner;
    private final String url;
    /**
     * Holds the startTime argument; rangeEnd holds endTime.
     */
    private final long rangeStart;
    private final long rangeEnd;

    private SessionRequestAction(VideoPlayStatReporter reporter, String url, long startTime, long endTime)
    {
        owner = reporter;
        this.url = url;
        rangeStart = startTime;
        rangeEnd = endTime;
    }

    public static Action1 create(VideoPlayStatReporter owner, String url, long startTime, long endTime)
    {
        return new SessionRequestAction(owner, url, startTime, endTime);
    }

    @Override
    public void call(Object aObject)
    {
        owner.addSessionRequest(url, rangeStart, rangeEnd, (Integer) aObject);
    }
}
