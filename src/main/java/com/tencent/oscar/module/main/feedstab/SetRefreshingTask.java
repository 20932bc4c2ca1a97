package com.tencent.oscar.module.main.feedstab;

/**
 * Applies a refresh state later, after setRefreshing posted it because the layout had no width
 * yet. The state is fixed when the task is built, and the layout is checked for null when it runs.
 */
class SetRefreshingTask implements Runnable {
    /**
     * owner, strong references
     */
    final BaseTabFragment owner;
    final boolean refreshing;

    SetRefreshingTask(BaseTabFragment owner, boolean refreshing) {
        this.owner = owner;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        if (owner.swipeRefreshLayout != null) {
            owner.swipeRefreshLayout.setRefreshing(refreshing);
        }
    }
}
