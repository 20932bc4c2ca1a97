/*
 * Shows the refresh spinner, then reloads the blacklist with refresh false, so
 * BlackListLoadCallback replaces the list rather than appending to it.
 */
package com.tencent.oscar.module.settings;

class BlackListRefreshTask implements Runnable {
    final BlackListActivity activity;

    BlackListRefreshTask(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadBlackList(false);
    }
}
