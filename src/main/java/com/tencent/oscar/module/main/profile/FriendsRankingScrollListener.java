/*
 * Calls the ranking screen's loadMoreIfNeeded on every scroll event, in either direction, and
 * leaves the decision to that method; scroll state changes are ignored.
 */
package com.tencent.oscar.module.main.profile;

import android.support.v7.widget.RecyclerView;

class FriendsRankingScrollListener extends RecyclerView.OnScrollListener {
    final FriendsRankingActivity activity;

    FriendsRankingScrollListener(FriendsRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.loadMoreIfNeeded();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
