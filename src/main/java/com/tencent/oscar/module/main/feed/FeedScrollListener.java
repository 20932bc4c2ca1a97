/*
 * Watches the feed RecyclerView to drop pending work when items leave the middle of the list, and
 * to choose a new active item once scrolling stops. onScrolled releases the activity's
 * subscriptions whenever a child lies outside the middle half. When the list goes idle,
 * onScrollStateChanged deactivates a holder that is no longer the visible one, activates an item
 * if none is active, and checks whether to load more.
 */
package com.tencent.oscar.module.main.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final NewFeedListActivity activity;

    FeedScrollListener(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int childCount = recyclerView.getChildCount();
        // A quarter of the list height. For example, 1600px gives n = 400, so the middle band runs
        // from 400 to 1200.
        final int n = recyclerView.getMeasuredHeight() >> 2;
        for (int i = 0; i < childCount; ++i) {
            final View child = recyclerView.getChildAt(i);
            final NewFeedPageAdapter.ViewHolder viewHolder = (NewFeedPageAdapter.ViewHolder) recyclerView.getChildViewHolder(child);
            // A child counts as off-centre when its top is below 3n or its bottom is above n.
            if (child.getTop() > n * 3 || child.getBottom() < n) {
                final int index = this.activity.feedList.indexOf(this.activity.currentItem);
                if (viewHolder.getAdapterPosition() != index && viewHolder.getAdapterPosition() != -1 && index == -1) {
                }
                // Runs once for each off-centre child, so a single scroll callback may release
                // subscriptions several times.
                this.activity.releaseSubscriptions();
            }
        }
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every state change clears the pending-play flag that onFocusLost sets, so a later
        // onPrepared is not skipped.
        this.activity.isPendingPlay = false;
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                // An idle state reached by the pager's own auto-scroll is not handled here.
                if (this.activity.mFeedsViewPager.isAutoScrolling()) {
                    return;
                }
                final NewFeedPageAdapter.ViewHolder visibleHolder = this.activity.findVisibleHolder();
                if (visibleHolder != this.activity.activeHolder) {
                    this.activity.deactivateHolder();
                }
                if (this.activity.activeHolder == null) {
                    // The paused flag is cleared first, so activation starts with auto-play
                    // unpaused.
                    this.activity.autoPlayPaused = false;
                    this.activity.tryActivate();
                }
                this.activity.checkLoadFeedsMore();
                break;
            }
        }
    }
}
