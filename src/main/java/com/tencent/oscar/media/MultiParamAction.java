package com.tencent.oscar.media;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Holds every argument of one reportConnection call; the stream's value only triggers the call.
 * ipList is kept by reference, so caller changes made before call runs are
 * seen here.
 */
final class MultiParamAction implements Action1
{

    private final VideoPlayStatReporter owner;
    private final long startTime;
    private final String host;
    private final ArrayList ipList;
    private final long duration;
    private final String address;
    private final String path;

    private MultiParamAction(VideoPlayStatReporter reporter, long startTime, String host, ArrayList ipList, long duration, String address, String path)
    {
        owner = reporter;
        this.startTime = startTime;
        this.host = host;
        this.ipList = ipList;
        this.duration = duration;
        this.address = address;
        this.path = path;
    }

    public static Action1 create(VideoPlayStatReporter owner, long startTime, String host, ArrayList ipList, long duration, String address, String path)
    {
        return new MultiParamAction(owner, startTime, host, ipList, duration, address, path);
    }

    @Override
    public void call(Object aObject)
    {
        owner.reportConnection(startTime, host, ipList, duration, address, path);
    }
}
