/*
 * Loads the next page of a profile feed grid when the scroll state changes while the last item is
 * visible.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class FeedGridScrollListener extends RecyclerView.OnScrollListener {
    final ProfileFeedGridFragment fragment;
    final GridLayoutManager layoutManager;

    FeedGridScrollListener(ProfileFeedGridFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // This fires on every state change at the end, idle included; loadFeeds ignores it while a
        // request is pending, the list is empty or the server reported it finished.
        if (this.layoutManager.findLastVisibleItemPosition() >= this.layoutManager.getItemCount() - 1) {
            fragment.loadFeeds(1);
        }
    }
}
