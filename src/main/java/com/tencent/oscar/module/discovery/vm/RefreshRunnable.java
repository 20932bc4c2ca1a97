/*
 * Posted by DiscoveryVM.setRefreshing to apply a refresh state later, after the refresh layout may
 * have been laid out; does nothing while that layout is null.
 */
package com.tencent.oscar.module.discovery.vm;

class RefreshRunnable implements Runnable {
    final DiscoveryVM owner;
    final boolean refreshing;

    RefreshRunnable(DiscoveryVM owner, boolean refreshing) {
        this.owner = owner;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(refreshing);
        }
    }
}
