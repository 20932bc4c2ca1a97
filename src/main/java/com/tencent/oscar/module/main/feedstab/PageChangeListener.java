/*
 * Passes each page selection from the pager to the owner's selectTab, which loads that page's
 * cached feeds and calls onTabChanged.
 */
package com.tencent.oscar.module.main.feedstab;

import com.tencent.oscar.widget.pager.SimplePageListener;

class PageChangeListener extends SimplePageListener {
    /**
     * owner, strong references
     */
    final BaseTabFragment owner;

    PageChangeListener(BaseTabFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.selectTab(position);
    }
}
