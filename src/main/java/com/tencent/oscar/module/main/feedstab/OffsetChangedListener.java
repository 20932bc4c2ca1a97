/*
 * Enables pull-to-refresh only while the app bar is fully expanded: an offset of 0 enables it, and
 * a collapsed offset such as -40 disables it.
 */
package com.tencent.oscar.module.main.feedstab;

import android.support.design.widget.AppBarLayout;

class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * owner, strong references
     */
    final BaseTabFragment owner;

    OffsetChangedListener(BaseTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        owner.swipeRefreshLayout.setEnabled(verticalOffset >= 0);
    }
}
