/*
 * Keeps the pager in step with the tab layout and reports tab changes to the page fragments
 * through TabVisibilityListener. Selecting a tab calls onTabShown, unselecting it calls
 * onTabHidden, and reselecting it calls onTabDestroyed.
 */
package com.tencent.oscar.module.discovery.vm;

import android.support.design.widget.TabLayout;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final DiscoveryVM owner;

    TabSelectedListener(DiscoveryVM owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 选中当前标签
        int position = tab.getPosition();
        Logger.info("DiscoveryVM", "onTabSelected, position: " + position);

        // Moves the pager, with a smooth scroll, only when it is on another page, so a selection
        // that already matches the pager's page does not set it again.
        if (owner.viewPager.getCurrentItem() != position) {
            owner.viewPager.setCurrentItem(position, true);
        }

        // 通知标签页已显示
        TabVisibilityListener listener = owner.pagerAdapter.getFragment(position);
        // The adapter may hold no fragment for this position, in which case no notification is
        // sent.
        if (listener != null) {
            listener.onTabShown();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        TabVisibilityListener listener = owner.pagerAdapter.getFragment(position);
        if (listener != null) {
            listener.onTabHidden();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        TabVisibilityListener listener = owner.pagerAdapter.getFragment(position);
        if (listener != null) {
            listener.onTabDestroyed();
        }
    }
}
