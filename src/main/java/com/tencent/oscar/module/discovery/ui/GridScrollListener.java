/*
 * Whenever the scroll state changes while the last grid item is visible, asks for the next page;
 * loadFeedList drops repeats while loading or after the last page. With an empty grid both sides
 * of the test are -1, so it fires then too.
 */
package com.tencent.oscar.module.discovery.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class GridScrollListener extends RecyclerView.OnScrollListener {

    final DiscoveryGridFragment fragment;
    final GridLayoutManager layoutManager;

    GridScrollListener(DiscoveryGridFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            fragment.loadFeedList(1);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
