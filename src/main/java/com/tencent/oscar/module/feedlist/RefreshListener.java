/*
 * Runs a refresh load when the swipe-to-refresh gesture fires; loadFeedList skips it while another
 * load is running.
 */
package com.tencent.oscar.module.feedlist;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedListFragment fragment;

    RefreshListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
