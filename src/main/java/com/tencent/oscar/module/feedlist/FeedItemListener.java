package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.module.main.feed.FeedPostTask;

/**
 * Callbacks from post-status headers, which receive the task and its header, and from published
 * feed items.
 */
public interface FeedItemListener {
    /**
     * 点击处理
     *
     * @param task
     * @param headerView
     */
    void onPostTaskClick(FeedPostTask task, FeedListHeaderView headerView);

    /**
     * 长按处理
     *
     * @param task
     * @param headerView
     */
    void onPostTaskLongClick(FeedPostTask task, FeedListHeaderView headerView);

    void onShareQQClick(stMetaFeed feed);

    void onShareQZoneClick(stMetaFeed feed);

    void onShareWeChatClick(stMetaFeed feed);

    void onShareMomentsClick(stMetaFeed feed);

    void onShareWeiboClick(stMetaFeed feed);
}
