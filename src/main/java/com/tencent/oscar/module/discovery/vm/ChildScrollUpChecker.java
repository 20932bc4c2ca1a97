/*
 * Tells the swipe-refresh layout whether the visible discovery grid can still scroll up, by asking
 * the fragment at the pager's current position.
 */
package com.tencent.oscar.module.discovery.vm;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.widgets.CanChildScrollUpProvider;
import com.tencent.oscar.module.discovery.ui.DiscoveryGridFragment;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

class ChildScrollUpChecker implements CanChildScrollUpProvider {
    final DiscoveryVM owner;

    ChildScrollUpChecker(DiscoveryVM owner) {
        this.owner = owner;
    }

    @Override
    public boolean canChildScrollUp() {
        if (owner.viewPager != null) {
            int position = owner.viewPager.getCurrentItem();
            // Skips a position that falls outside the adapter's fragment list.
            if (!ListUtils.isInvalidIndex(owner.pagerAdapter.getFragments(), position)) {
                TabVisibilityListener listener = owner.pagerAdapter.getFragment(position);
                if (listener instanceof DiscoveryGridFragment) {
                    return ((DiscoveryGridFragment) listener).canScrollUp();
                }
            }
        }
        // No pager, no fragment or a fragment of another type counts as not scrollable, so a child
        // never blocks the refresh gesture in those cases.
        return false;
    }
}
