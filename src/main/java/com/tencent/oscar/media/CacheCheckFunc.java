package com.tencent.oscar.media;

import rx.functions.Func1;

/**
 * Binds a URL and forwards to CacheReportListener.isCurrentPath. The emitted value is passed as an
 * Integer.
 */
final class CacheCheckFunc
    implements Func1
{

    private final CacheReportListener owner;
    private final String key;

    private CacheCheckFunc(CacheReportListener cachereportlistener, String s)
    {
        owner = cachereportlistener;
        key = s;
    }

    public static Func1 create(CacheReportListener cachereportlistener, String s)
    {
        return new CacheCheckFunc(cachereportlistener, s);
    }

    @Override
    public Object call(Object obj)
    {
        return CacheReportListener.callIsCurrentPath(owner, key, (Integer)obj);
    }
}
