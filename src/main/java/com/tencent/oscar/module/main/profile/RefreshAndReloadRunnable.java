/*
 * Turns on the user list's refresh indicator, then reloads with loadUsers(false), the opposite
 * flag value from the one LoadMoreScrollListener passes.
 */
package com.tencent.oscar.module.main.profile;

class RefreshAndReloadRunnable implements Runnable {

    final UserListActivity activity;

    RefreshAndReloadRunnable(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadUsers(false);
    }
}
