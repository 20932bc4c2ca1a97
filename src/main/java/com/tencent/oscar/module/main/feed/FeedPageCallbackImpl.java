/*
 * Passes page changes on to the activity only for the holder that is currently active; ready
 * upload tasks are ignored.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

class FeedPageCallbackImpl implements FeedPageCallback {
    final NewFeedListActivity activity;

    FeedPageCallbackImpl(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(final int position, final NewFeedPageAdapter.ViewHolder holder) {
        // Compares by identity, so a change for any other holder, or any change while none is
        // active, does nothing.
        if (this.activity.activeHolder != null && holder == this.activity.activeHolder) {
            this.activity.onItemAction(position, holder);
        }
    }

    @Override
    public void onFeedTaskReady(final FeedPostTask feedPostTask, final stMetaFeed feed, final NewFeedPageAdapter.ViewHolder holder) {
    }
}
