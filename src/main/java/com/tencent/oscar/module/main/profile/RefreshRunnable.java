/*
 * Sets the user level screen's refresh indicator to the state given at construction, wrapped in a
 * Runnable so it can be posted.
 */
package com.tencent.oscar.module.main.profile;

class RefreshRunnable implements Runnable {

    final UserLevelActivity activity;
    final boolean refreshing;

    RefreshRunnable(UserLevelActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(refreshing);
    }
}
