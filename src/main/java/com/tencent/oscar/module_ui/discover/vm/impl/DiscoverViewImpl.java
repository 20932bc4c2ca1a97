/*
 * Builds the discover screen by inflating its layout and finding the tab strip and the pager. The
 * pager is filled with two tabs that both use the same fragment class, and each tab is told its
 * own index. The tab strip is then linked to the pager. rootView is set in createView and returned
 * by getView, so createView must run first.
 */
package com.tencent.oscar.module_ui.discover.vm.impl;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.base.view.BaseLayout;
import com.tencent.oscar.module_ui.Layouts;
import com.tencent.oscar.module_ui.ViewIds;
import com.tencent.oscar.module_ui.discover.vm.DiscoverView;
import com.tencent.oscar.module_ui.pager.TabInfo;
import com.tencent.oscar.module_ui.pager.TabPagerAdapter;
import com.tencent.oscar.module_ui.test.discover.DiscoverFragment;

/**
 * 发现界面视图
 */

public class DiscoverViewImpl extends BaseLayout implements DiscoverView {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        rootView = inflater.inflate(Layouts.discover_main, parent, false);
        tabLayout = (TabLayout) findView(ViewIds.tabs);
        viewPager = (ViewPager) findView(ViewIds.viewpager);

        // create tabs
        TabInfo[] tabs = new TabInfo[2];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TabInfo();
            tabs[i].title = "tab_" + i;
            tabs[i].className = DiscoverFragment.class.getName();
            tabs[i].arguments = new Bundle();
            // Each fragment instance gets its index under the key "position", which is how the two
            // tabs tell themselves apart.
            tabs[i].arguments.putInt("position", i);
        }

        // The adapter instantiates the fragments by class name through the given FragmentManager,
        // using the inflater's context.
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager,
                inflater.getContext(),
                tabs);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tab strip can build one tab per page, titled from the
        // adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
