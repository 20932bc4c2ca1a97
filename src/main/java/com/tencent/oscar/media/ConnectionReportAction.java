package com.tencent.oscar.media;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Holds every argument of one reportConnection call; the stream's value only triggers the call.
 * redirectList is kept by reference, so caller changes made before call runs are
 * seen here.
 */
final class ConnectionReportAction implements Action1
{

    private final VideoPlayStatReporter owner;
    private final long responseDurationMillis;
    private final String url;
    private final ArrayList redirectList;
    private final long redirectTimes;
    private final String requestHeader;
    private final String responseHeader;

    private ConnectionReportAction(VideoPlayStatReporter reporter, long responseDurationMillis, String url, ArrayList redirectList, long redirectTimes, String requestHeader, String responseHeader)
    {
        owner = reporter;
        this.responseDurationMillis = responseDurationMillis;
        this.url = url;
        this.redirectList = redirectList;
        this.redirectTimes = redirectTimes;
        this.requestHeader = requestHeader;
        this.responseHeader = responseHeader;
    }

    public static Action1 create(VideoPlayStatReporter owner, long responseDurationMillis, String url, ArrayList redirectList, long redirectTimes, String requestHeader, String responseHeader)
    {
        return new ConnectionReportAction(owner, responseDurationMillis, url, redirectList, redirectTimes, requestHeader, responseHeader);
    }

    @Override
    public void call(Object aObject)
    {
        owner.reportConnection(responseDurationMillis, url, redirectList, redirectTimes, requestHeader, responseHeader);
    }
}
