/*
 * Asks the fragment for the next page when the adapter's load-more footer calls back; loadFeedList
 * drops the call if nothing is left or a load is running.
 */
package com.tencent.oscar.module.feedlist;

import com.tencent.oscar.base.easyrecyclerview.adapter.LoadMoreCallback;

class LoadMoreListener implements LoadMoreCallback {
    final FeedListFragment fragment;

    LoadMoreListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadFeedList(1);
    }
}
