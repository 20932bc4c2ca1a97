/*
 * Sets the ranking screen's pull-to-refresh indicator to the state given at construction, wrapped
 * in a Runnable so it can be posted and run later.
 */
package com.tencent.oscar.module.main.profile;

class FriendsRankingRefreshRunnable implements Runnable {
    final FriendsRankingActivity activity;
    final boolean refreshing;

    FriendsRankingRefreshRunnable(FriendsRankingActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(refreshing);
    }
}
