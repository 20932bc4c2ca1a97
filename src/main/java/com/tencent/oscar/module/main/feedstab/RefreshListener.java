/*
 * Passes the swipe layout's pull-to-refresh callback to the owner's onPullRefresh hook, which
 * subclasses override; the base version does nothing.
 */
package com.tencent.oscar.module.main.feedstab;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * owner, strong references
     */
    final BaseTabFragment owner;

    RefreshListener(BaseTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.onPullRefresh();
    }
}
