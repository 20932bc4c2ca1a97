/*
 * Final step of the total-length chain. Once the path filter has passed on the main thread, it
 * stores the length captured in onReceiveTotalLength into meta through the static bridge, ignoring
 * the Integer.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class TotalBytesAction
    implements Action1
{

    private final CacheReportListener owner;
    private final long length;

    private TotalBytesAction(CacheReportListener cachereportlistener, long l)
    {
        owner = cachereportlistener;
        length = l;
    }

    public static Action1 create(CacheReportListener cachereportlistener, long l)
    {
        return new TotalBytesAction(cachereportlistener, l);
    }

    @Override
    public void call(Object obj)
    {
        CacheReportListener.callSetTotalBytes(owner, length, (Integer)obj);
    }
}
