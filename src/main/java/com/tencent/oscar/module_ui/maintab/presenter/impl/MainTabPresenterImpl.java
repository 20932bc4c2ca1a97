package com.tencent.oscar.module_ui.maintab.presenter.impl;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.oscar.base.view.BaseLayout;
import com.tencent.oscar.module_ui.maintab.presenter.MainTabPresenter;
import com.tencent.oscar.module_ui.tab.TabItem;

/**
 * A toolbar with the title, the tab row, and a pager of the tab fragments below.
 */
public class MainTabPresenterImpl extends BaseLayout implements MainTabPresenter {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabItemPagerAdapter adapter;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(inflater.getContext());
        layout.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayout = new TabLayout(inflater.getContext());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        layout.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(inflater.getContext());
        // A FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs one.
        viewPager.setId(View.generateViewId());
        layout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = layout;
        adapter = new TabItemPagerAdapter(fragmentManager, inflater);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setTabs(TabItem[] tabs) {
        adapter.tabs = tabs == null ? new TabItem[0] : tabs;
        adapter.generation++;
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setCurrentTab(int index) {
        if (index >= 0 && index < adapter.getCount()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    static class TabItemPagerAdapter extends FragmentPagerAdapter {
        final LayoutInflater inflater;
        TabItem[] tabs = new TabItem[0];
        int generation;

        TabItemPagerAdapter(FragmentManager fm, LayoutInflater inflater) {
            super(fm);
            this.inflater = inflater;
        }

        @Override
        public Fragment getItem(int position) {
            TabItem tab = tabs[position];
            Bundle args = tab.arguments == null ? new Bundle() : new Bundle(tab.arguments);
            return Fragment.instantiate(inflater.getContext(), tab.fragmentClassName, args);
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public long getItemId(int position) {
            return ((long) generation << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }
    }
}
