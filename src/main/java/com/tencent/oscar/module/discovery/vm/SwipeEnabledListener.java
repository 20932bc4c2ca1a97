/*
 * Enables pull-to-refresh only at offset 0, when the app bar is fully expanded; any collapse gives
 * a negative offset and disables it.
 */
package com.tencent.oscar.module.discovery.vm;

import android.support.design.widget.AppBarLayout;

class SwipeEnabledListener implements AppBarLayout.OnOffsetChangedListener {
    final DiscoveryVM owner;

    SwipeEnabledListener(DiscoveryVM owner) {
        this.owner = owner;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        owner.refreshLayout.setEnabled(i >= 0);
    }
}
