/*
 * When run, turns the activity's refresh spinner on or off. The state is fixed at construction,
 * and since the call touches a view it must run on the UI thread.
 */
package com.tencent.oscar.module.message;

class SystemMsgRefreshRunnable implements Runnable {
    final SystemMsgListActivity activity;
    final boolean refreshing;

    SystemMsgRefreshRunnable(SystemMsgListActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(refreshing);
    }
}
