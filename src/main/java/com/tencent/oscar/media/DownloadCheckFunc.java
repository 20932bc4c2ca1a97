package com.tencent.oscar.media;

import rx.functions.Func1;

/**
 * Binds a URL and asks the listener whether it is the current play path, passing on the Boolean
 * it receives.
 */
final class DownloadCheckFunc
    implements Func1
{

    private final CacheReportListener owner;
    private final String key;

    private DownloadCheckFunc(CacheReportListener cachereportlistener, String s)
    {
        owner = cachereportlistener;
        key = s;
    }

    public static Func1 create(CacheReportListener cachereportlistener, String s)
    {
        return new DownloadCheckFunc(cachereportlistener, s);
    }

    @Override
    public Object call(Object obj)
    {
        return owner.isCurrentPathForCacheReady(key, (Boolean)obj);
    }
}
