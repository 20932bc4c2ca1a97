/*
 * Pager adapter that builds each page from a TabInfo by instantiating the named fragment class
 * with that tab's arguments. It keeps a map from position to live fragment, filled by
 * instantiateItem and cleared by destroyItem, so callers can reach pages as TabVisibilityListener.
 * Every fragment class used must implement that interface, or the casts throw.
 */
package com.tencent.oscar.module_ui.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private SparseArray<TabVisibilityListener> fragments;
    private FragmentListener fragmentListener;
    private TabInfo[] tabs;

    public TabPagerAdapter(FragmentManager fm, Context context, TabInfo[] tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
        fragments = new SparseArray<>();
    }

    public void setTabs(TabInfo[] tabs) {
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // 创建fragment
        TabInfo tab = tabs[position];
        Fragment fragment = Fragment.instantiate(context, tab.className, tab.arguments);
        // getItem only runs when the FragmentManager has no fragment for this page, so the
        // listener hears about newly created fragments only.
        fragments.put(position, (TabVisibilityListener) fragment);
        if (fragmentListener != null) {
            fragmentListener.onFragmentCreated(position, fragment);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The fragment map is filled here as well, because fragments the FragmentManager already
        // holds are reused without calling getItem.
        fragments.put(position, (TabVisibilityListener) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        // A null tab array yields zero pages.
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position].title;
    }

    public TabVisibilityListener getFragment(int position) {
        // Returns null for positions that are not currently instantiated.
        return fragments.get(position);
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }
}
