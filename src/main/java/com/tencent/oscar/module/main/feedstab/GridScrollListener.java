/*
 * Starts a next-page load when a scroll-state change finds the last item visible.
 */
package com.tencent.oscar.module.main.feedstab;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class GridScrollListener extends RecyclerView.OnScrollListener {
    final FeedGridFragment owner;
    final GridLayoutManager layoutManager;

    GridScrollListener(FeedGridFragment owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 滚动到底部时加载下一页
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            owner.loadFeeds(1);
        }

    }
}
