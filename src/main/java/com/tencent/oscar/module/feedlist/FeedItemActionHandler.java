/*
 * Handles the feed list's share and post-task actions. Each share callback builds a
 * ShareController from the fragment's activity and the feed's share_info, starts the share, and
 * then submits a report. A post-task dismissal removes the header view from the fragment. A retry
 * passes the task back to FeedPostManager.
 */
package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.module.main.feed.FeedPostManager;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.module.share.ShareController;
import com.tencent.oscar.module.share.ShareDestination;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

/**
 * Each feed callback shares to a fixed destination: onShareQQClick to QQ, onShareWeiboClick to Weibo,
 * onShareQZoneClick to QZone, onShareWeChatClick to WeChat, and onShareMomentsClick to Moments.
 */
class FeedItemActionHandler
    implements FeedItemListener
{
    /**
     * Supplies the activity for ShareController and removes the header views on dismissal.
     */
    final FeedListFragment fragment;

    FeedItemActionHandler(FeedListFragment feedlistfragment)
    {
        fragment = feedlistfragment;
    }

    @Override
    public void onShareQQClick(stMetaFeed stmetafeed)
    {
        (new ShareController(fragment.getActivity(), ShareDestination.QQ, ShareType.SHARE_FEED, stmetafeed.share_info)).share();
        // The report's second code is 11 when the feed's type is 5 and 4 otherwise. For example, a
        // type 5 feed shared to QQ submits create(3, 11) with content "QQ" and refer "4". The
        // other four share methods follow the same rule with their own content string.
        DataReporter.getInstance().submit(ReportInfo.create(3, stmetafeed.type == 5 ? 11 : 4).setContent("QQ").setRefer("4"));
    }

    @Override
    public void onShareWeiboClick(stMetaFeed stmetafeed)
    {
        (new ShareController(fragment.getActivity(), ShareDestination.Weibo, ShareType.SHARE_FEED, stmetafeed.share_info)).share();
        DataReporter.getInstance().submit(ReportInfo.create(3, stmetafeed.type == 5 ? 11 : 4).setContent("Weibo").setRefer("4"));
    }

    @Override
    public void onShareQZoneClick(stMetaFeed stmetafeed)
    {
        (new ShareController(fragment.getActivity(), ShareDestination.QZone, ShareType.SHARE_FEED, stmetafeed.share_info)).share();
        DataReporter.getInstance().submit(ReportInfo.create(3, stmetafeed.type == 5 ? 11 : 4).setContent("QZone").setRefer("4"));
    }

    @Override
    public void onShareWeChatClick(stMetaFeed stmetafeed)
    {
        (new ShareController(fragment.getActivity(), ShareDestination.WeChat, ShareType.SHARE_FEED, stmetafeed.share_info)).share();
        DataReporter.getInstance().submit(ReportInfo.create(3, stmetafeed.type == 5 ? 11 : 4).setContent("WeChat").setRefer("4"));
    }

    @Override
    public void onShareMomentsClick(stMetaFeed stmetafeed)
    {
        (new ShareController(fragment.getActivity(), ShareDestination.Moments, ShareType.SHARE_FEED, stmetafeed.share_info)).share();
        DataReporter.getInstance().submit(ReportInfo.create(3, stmetafeed.type == 5 ? 11 : 4).setContent("Moments").setRefer("4"));
    }

    @Override
    public void onPostTaskDismiss(FeedPostTask feedposttask, FeedListHeaderView feedlistheaderview)
    {
        // Dismissal only removes the header view; it makes no call to FeedPostManager.
        fragment.removeHeaderView(feedlistheaderview);
    }

    @Override
    public void onPostTaskRetry(FeedPostTask feedposttask, FeedListHeaderView feedlistheaderview)
    {
        // Retry leaves the header view where it is and only hands the task to FeedPostManager.
        FeedPostManager.getInstance().retryTask(feedposttask);
    }
}
