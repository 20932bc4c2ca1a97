package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.module.main.feed.FeedPostTask;

/**
 * Callbacks from post-status headers, which receive the task and its header, and from published
 * feed items.
 */
public interface FeedItemListener {
    /**
     * Dismisses the post task's header.
     *
     * @param task
     * @param headerView
     */
    void onPostTaskDismiss(FeedPostTask task, FeedListHeaderView headerView);

    /**
     * Retries the post task.
     *
     * @param task
     * @param headerView
     */
    void onPostTaskRetry(FeedPostTask task, FeedListHeaderView headerView);

    void onShareQQClick(stMetaFeed feed);

    void onShareQZoneClick(stMetaFeed feed);

    void onShareWeChatClick(stMetaFeed feed);

    void onShareMomentsClick(stMetaFeed feed);

    void onShareWeiboClick(stMetaFeed feed);
}
