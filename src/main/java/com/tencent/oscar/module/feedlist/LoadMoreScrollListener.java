/*
 * Starts a load-more when a downward scroll brings either column within four items of the end.
 */
package com.tencent.oscar.module.feedlist;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final FeedListFragment fragment;
    final int[] lastVisibleItems;

    LoadMoreScrollListener(FeedListFragment fragment, int[] lastVisibleItems) {
        this.fragment = fragment;
        this.lastVisibleItems = lastVisibleItems;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Fills one last-visible position per column into the shared two-slot array. With 20
        // items, a column reaching 16 triggers a load, and loadFeedList drops the repeats.
        fragment.feedListLayout.getLayoutManager().findLastVisibleItemPositions(lastVisibleItems);

        int itemCount = fragment.feedListLayout.getLayoutManager().getItemCount();
        // 接近底部且向下滑动时加载更多
        if (Math.max(lastVisibleItems[0], lastVisibleItems[1]) >= itemCount - 4 && dy > 0) {
            fragment.loadFeedList(1);
        }
    }
}
