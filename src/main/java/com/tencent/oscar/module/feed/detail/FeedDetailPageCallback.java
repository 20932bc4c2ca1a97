/*
 * Feed-page callback that reacts only to page changes. When the reported page is the one the
 * activity already holds as active, that page and its position go to handleItemClick.
 */
package com.tencent.oscar.module.feed.detail;

import CALNEBEX.stMetaFeed;

import com.tencent.oscar.module.main.feed.FeedPageCallback;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.module.main.feed.NewFeedPageAdapter.ViewHolder;

class FeedDetailPageCallback implements FeedPageCallback {
    final NewFeedDetailActivity activity;

    FeedDetailPageCallback(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedTaskReady(FeedPostTask task, stMetaFeed feedItem, ViewHolder holder) {
    }

    @Override
    public void onPageChanged(int position, ViewHolder holder) {
        // Any other page is ignored, and so is every page while no item is active.
        if (this.activity.activeViewHolder != null && holder == this.activity.activeViewHolder) {
            this.activity.handleItemClick(position, holder);
        }
    }
}
