/*
 * Asks for the next page of users when a downward scroll reaches the last item.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final UserListActivity activity;
    final LinearLayoutManager layoutManager;

    LoadMoreScrollListener(UserListActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // With 20 items the last index is 19, so the load fires once position 19 is visible and dy
        // is positive; scrolling up never triggers it.
        if (lastVisibleItem >= layoutManager.getItemCount() - 1 && dy > 0) {
            activity.loadUsers(true);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
