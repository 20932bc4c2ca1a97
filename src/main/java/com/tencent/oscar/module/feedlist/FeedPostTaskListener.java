/*
 * Connects one feed post task to its header view. Each FeedPostTask callback logs the task id;
 * start, progress, failure and completion are also passed on to the matching FeedListHeaderView
 * setter. Cancel and error only log, so the header keeps whatever state it showed last.
 */
package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.module.main.feed.FeedPostCallback;
import com.tencent.oscar.module.main.feed.FeedPostTask;

class FeedPostTaskListener
    implements FeedPostCallback
{
    final FeedListFragment fragment;
    /**
     * The single header that every callback updates; one listener serves one header.
     */
    final FeedListHeaderView headerView;

    FeedPostTaskListener(FeedListFragment feedlistfragment, FeedListHeaderView feedlistheaderview)
    {
        fragment = feedlistfragment;
        headerView = feedlistheaderview;
    }

    @Override
    public void onCanceled(FeedPostTask feedposttask)
    {
        Logger.info(FeedListFragment.TAG, "onCanceled task id:" + feedposttask.getId());
    }

    @Override
    public void onCompleted(FeedPostTask feedposttask, stMetaFeed stmetafeed)
    {
        Logger.info(FeedListFragment.TAG, "onCompleted task id:" + feedposttask.getId());
        headerView.setCompletedView(feedposttask, stmetafeed);
    }

    @Override
    public void onError(FeedPostTask feedposttask)
    {
        // Unlike onFailed, an error does not switch the header to the fail view.
        Logger.info(FeedListFragment.TAG, "onError task id:" + feedposttask.getId());
    }

    @Override
    public void onFailed(FeedPostTask feedposttask)
    {
        Logger.info(FeedListFragment.TAG, "onFailed task id:" + feedposttask.getId());
        headerView.setFailView(feedposttask);
    }

    @Override
    public void onProgress(FeedPostTask feedposttask, int i)
    {
        // Progress is the one callback that does not log; the value i goes straight to
        // setProgressView.
        headerView.setProgressView(feedposttask, i);
    }

    @Override
    public void onStarted(FeedPostTask feedposttask)
    {
        Logger.info(FeedListFragment.TAG, "onStarted task id:" + feedposttask.getId());
        headerView.setStartView(feedposttask);
    }
}
