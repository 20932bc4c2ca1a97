/*
 * Scroll listener for the feed list. It deactivates the active item once that item scrolls out of
 * the middle of the list, and it activates the current item when scrolling settles with nothing
 * active. Every scroll state change also clears the activity's playbackInterrupted flag.
 */
package com.tencent.oscar.module.feed.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.oscar.module.main.feed.NewFeedPageAdapter.ViewHolder;

class FeedDetailScrollListener extends RecyclerView.OnScrollListener {
    final NewFeedDetailActivity activity;

    FeedDetailScrollListener(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int childCount = recyclerView.getChildCount();
        // boundary is a quarter of the list height: for a 1600px list it is 400, so a child counts
        // as gone when its top is below 1200 or its bottom is above 400.
        int boundary = recyclerView.getMeasuredHeight() >> 2;
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(child);
            // A child outside the middle half of the list counts as scrolled away
            if (child.getTop() > boundary * 3 || child.getBottom() < boundary) {
                if (holder == this.activity.activeViewHolder) {
                    this.activity.deactivateCurrent();
                }
                // Subscriptions are released for each child found out of range, whether or not
                // that child was the active one.
                this.activity.releaseSubscriptions();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.activity.playbackInterrupted = false;
        if (recyclerView.getChildCount() != 0) {
            switch (newState) {
                // Idle: scrolling has stopped.
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (this.activity.activeViewHolder == null) {
                        this.activity.playbackLocked = false;
                        this.activity.activateCurrent();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
