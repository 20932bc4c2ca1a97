/*
 * Tells the swipe-refresh layout whether the page now shown in the pager can still scroll up, by
 * asking that page's FeedGridFragment. It returns false when the pager or the page fragment is not
 * yet known.
 */
package com.tencent.oscar.module.main.feedstab;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.widgets.CanChildScrollUpProvider;

class CanScrollUpProvider implements CanChildScrollUpProvider {
    /**
     * owner, strong references
     */
    final BaseTabFragment owner;

    CanScrollUpProvider(BaseTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean canChildScrollUp() {
        if (owner.viewPager != null) {
            int selected = owner.viewPager.getCurrentItem();
            if (!ListUtils.isNullAt(owner.pageFragments, selected)) {
                FeedGridFragment fragment = owner.pageFragments.get(selected);
                return fragment.canScrollUp();
            }
        }
        return false;
    }
}
