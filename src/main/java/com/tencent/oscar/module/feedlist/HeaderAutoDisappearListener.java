package com.tencent.oscar.module.feedlist;

/**
 * 顶部视图自动隐藏监听器
 */
public interface HeaderAutoDisappearListener {
    /**
     * 隐藏顶部FeedList视图
     *
     * @param headerView FeedList顶部发布状态视图
     */
    void onDisappear(FeedListHeaderView headerView);
}
