/*
 * Asks UserSearchActivity for the next page of the current keyword when the last row is visible
 * during a downward scroll.
 */
package com.tencent.oscar.module.discovery.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class UserSearchScrollListener extends RecyclerView.OnScrollListener {

    final UserSearchActivity activity;
    final LinearLayoutManager layoutManager;

    UserSearchScrollListener(UserSearchActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // dy is 0 for layout-only callbacks and negative when scrolling up, so neither loads a
            // page; every downward scroll event at the end calls search again.
            if (dy > 0) {
                activity.search(activity.keyword, true);
            }
        }
    }
}
