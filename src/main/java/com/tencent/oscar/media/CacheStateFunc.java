/*
 * Filter for the download-result chain, built in downloadResult for every outcome. Its Boolean
 * result from the listener's path check decides whether DownloadResultAction runs, so results for
 * a URL that is no longer current are dropped on the main thread.
 */
package com.tencent.oscar.media;

import rx.functions.Func1;

/**
 * Binds a URL and forwards to CacheReportListener.isCurrentPathForResult with the Boolean it
 * receives.
 */
final class CacheStateFunc
    implements Func1
{

    private final CacheReportListener owner;
    private final String key;

    private CacheStateFunc(CacheReportListener cachereportlistener, String s)
    {
        owner = cachereportlistener;
        key = s;
    }

    public static Func1 create(CacheReportListener cachereportlistener, String s)
    {
        return new CacheStateFunc(cachereportlistener, s);
    }

    @Override
    public Object call(Object obj)
    {
        return CacheReportListener.callIsCurrentPathForResult(owner, key, (Boolean)obj);
    }
}
