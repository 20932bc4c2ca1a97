/*
 * Takes proxy callbacks for a URL and sends most of them straight to the manager's statReporter.
 * Total-length and download-result events run as one-item RxJava chains instead. In each chain the
 * value moves to the main thread, a filter object keeps the event only if isSamePath accepts its
 * URL, and an action object then writes meta or calls playerListener. The static call* methods let
 * those helper classes reach this class's private checks and setter.
 */
package com.tencent.oscar.media;

import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.base.utils.Logger;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Forwards proxy cache and network events to the manager's statReporter. Results that touch
 * listeners or meta are delivered through the main-thread scheduler.
 */
class CacheReportListener extends ProxyListener
{
    /**
     * Every piece of state touched here (statReporter, meta, playerListener) belongs to this
     * manager.
     */
    final VideoPlayerManager host;

    CacheReportListener(VideoPlayerManager videoplayermanager)
    {
        super();
        host = videoplayermanager;
    }

    @Override
    public void onCacheMissed(String s)
    {
        host.statReporter.reportCacheMissAsync(s);
    }

    @Override
    public void onUpstreamBytesRead(String s, long l, long l1)
    {
        host.statReporter.onUpstreamRead(s, l, l1);
    }

    @Override
    public void reportConnection(String s, String s1, String s2, long l, long l1, ArrayList<String> arraylist)
    {
        host.statReporter.reportConnectionAsync(s, s1, s2, l, l1, arraylist);
    }

    @Override
    public void reportDNS(String s, String s1)
    {
        host.statReporter.updateDnsAsync(s, s1);
    }

    @Override
    public void reportRequest(String s, long l, long l1)
    {
        host.statReporter.addSessionRequestAsync(s, l, l1);
    }

    @Override
    public void reportResponse(String s, String s1)
    {
        host.statReporter.addSessionResponseAsync(s, s1);
    }

    @Override
    public void onReceiveTotalLength(String s, long l)
    {
        // The Integer 0 only carries the chain, and the filter and setter ignore it. mTotalBytes
        // is written on the main thread, and only when s still passes isSamePath there, so a
        // length reported for a URL that is no longer current is dropped.
        Observable.just(Integer.valueOf(0)).observeOn(AndroidSchedulers.mainThread()).filter(CacheCheckFunc.create(this, s)).subscribe(TotalBytesAction.create(this, l));
    }

    private Boolean isCurrentPath(String s, Integer integer)
    {
        return host.statReporter.isSamePath(s);
    }

    private void setTotalBytes(long l, Integer integer)
    {
        host.meta.mTotalBytes = l;
    }

    @Override
    public void downloadResult(String s, long l, long l1, String s1)
    {
        boolean flag;
        // flag is true only when VideoManager counts more than one request for s: a count of 2
        // gives true, while 1 or 0 gives false.
        if (VideoManager.getInstance().getReqCount(s) > 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag)
        {
            // The cache-ready notice is scheduled only for such repeat requests, and it still
            // needs the current-path check on the main thread.
            Observable.just(Boolean.valueOf(flag)).observeOn(AndroidSchedulers.mainThread()).filter(DownloadCheckFunc.create(this, s)).subscribe(CacheReadyAction.create(this));
        }
        // Every result goes through this chain whatever flag is; onDownloadFinished receives the
        // flag but does not read it.
        Observable.just(Boolean.valueOf(flag)).observeOn(AndroidSchedulers.mainThread()).filter(CacheStateFunc.create(this, s)).subscribe(DownloadResultAction.create(this, l, s, l1, s1));
    }

    final Boolean isCurrentPathForCacheReady(String s, Boolean boolean1)
    {
        return host.statReporter.isSamePath(s);
    }

    final void onCacheReady(Boolean boolean1)
    {
        if (host.playerListener != null)
        {
            host.playerListener.onCacheReady();
        }
    }

    private Boolean isCurrentPathForResult(String s, Boolean boolean1)
    {
        return host.statReporter.isSamePath(s);
    }

    final void onDownloadFinished(long l, String s, long l1, String s1, Boolean boolean1)
    {
        // A nonzero first value is handled as a failure: playerListener gets onError(-1, -1004)
        // and statReporter gets the details, while zero takes the success branch.
        if (l != 0L)
        {
            if (host.playerListener != null)
            {
                host.playerListener.onError(-1, -1004);
            }
            host.statReporter.reportDownloadError(s, l, l1, s1);
        } else
        {
            host.statReporter.flushDownloadSpeed();
            Logger.info(VideoPlayerManager.TAG, (new StringBuilder()).append("downloadResult: ").append(VideoManager.getInstance().getCachedBytesFromStart(s)).append("/").append(VideoManager.getInstance().getTotalLength(s)).toString());
            // A zero result only logs the byte counts, unless playerListener exists and
            // VideoManager.isCached(s) is true.
            if (host.playerListener != null && VideoManager.getInstance().isCached(s))
            {
                Logger.info(VideoPlayerManager.TAG, "download finished");
                host.playerListener.onDownloadFinished();
                return;
            }
        }
    }

    /**
     * CacheCheckFunc, TotalBytesAction and CacheStateFunc are separate classes, so they reach the
     * private methods only through these bridges.
     */
    static Boolean callIsCurrentPath(CacheReportListener cachereportlistener, String s, Integer integer)
    {
        return cachereportlistener.isCurrentPath(s, integer);
    }

    static void callSetTotalBytes(CacheReportListener cachereportlistener, long l, Integer integer)
    {
        cachereportlistener.setTotalBytes(l, integer);
    }

    static Boolean callIsCurrentPathForResult(CacheReportListener cachereportlistener, String s, Boolean boolean1)
    {
        return cachereportlistener.isCurrentPathForResult(s, boolean1);
    }
}
