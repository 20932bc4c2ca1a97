/*
 * Runs when the user pulls to refresh and refreshes only the current tab's feed, unlike
 * DiscoveryVM.refresh, which also reloads the first tab.
 */
package com.tencent.oscar.module.discovery.vm;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DiscoveryVM owner;

    RefreshListener(DiscoveryVM owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // 刷新信息流
        owner.refreshCurrentTab();
    }
}
