/*
 * Final step of the download-result chain: on the main thread it passes the four values captured
 * from downloadResult, plus the emitted Boolean, to onDownloadFinished.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class DownloadResultAction
    implements Action1
{

    private final CacheReportListener owner;
    /**
     * The fields keep downloadResult's argument order, which onDownloadFinished shares, so
     * reordering them would mix up the first long and the size value.
     */
    private final long errorCode;
    private final String url;
    private final long totalSize;
    private final String info;

    private DownloadResultAction(CacheReportListener cachereportlistener, long l, String s, long l1, String s1)
    {
        owner = cachereportlistener;
        errorCode = l;
        url = s;
        totalSize = l1;
        info = s1;
    }

    public static Action1 create(CacheReportListener cachereportlistener, long l, String s, long l1, String s1)
    {
        return new DownloadResultAction(cachereportlistener, l, s, l1, s1);
    }

    @Override
    public void call(Object obj)
    {
        owner.onDownloadFinished(errorCode, url, totalSize, info, (Boolean)obj);
    }
}
