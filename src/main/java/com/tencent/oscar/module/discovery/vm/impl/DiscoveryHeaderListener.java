package com.tencent.oscar.module.discovery.vm.impl;

import android.view.View;

/**
 * Callbacks from DiscoveryHeaderView, skipped while no listener is set. The header passes
 * BannerOpdata as the topic.
 */
public interface DiscoveryHeaderListener<T> {

    /**
     * 视频或topic标题点击响应
     * @param view 传入触发的控件
     * @param topic 触发运营数据，可能是主Tpoic或者子Topic
     */
    void onTopicClick(View view, T topic);

    /**
     * 排行榜头像点击响应
     * @param avatarView 触发的头像控件，可获取设置到控件上的stPerson
     */
    void onAvatarClick(View avatarView);

    /**
     * 排行榜文字点击响应
     * @param titleView 触发的文字控件
     */
    void onTitleClick(View titleView);
}
