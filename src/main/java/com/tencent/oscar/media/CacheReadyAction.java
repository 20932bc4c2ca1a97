/*
 * Final step of the cache-ready chain: once the path filter has passed on the main thread, it
 * hands the emitted Boolean to the owning listener's onCacheReady.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class CacheReadyAction
    implements Action1
{

    private final CacheReportListener owner;

    private CacheReadyAction(CacheReportListener cachereportlistener)
    {
        owner = cachereportlistener;
    }

    public static Action1 create(CacheReportListener cachereportlistener)
    {
        return new CacheReadyAction(cachereportlistener);
    }

    @Override
    public void call(Object obj)
    {
        owner.onCacheReady((Boolean)obj);
    }
}
