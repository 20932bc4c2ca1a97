/*
 * Supplies one grid fragment per tab to a view pager. Each fragment is built from the feed list id
 * and feed type in that tab's arguments, and each gets the shared view model. The pager calls
 * getItem only when the fragment manager holds no fragment for a position, while instantiateItem
 * runs for both new and restored fragments. The view model is therefore set, and the position
 * recorded, in both paths. The fragments map holds only the pages that are currently attached.
 */
package com.tencent.oscar.module.discovery.vm.impl.topic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.module.discovery.ui.DiscoveryGridFragment;
import com.tencent.oscar.module.discovery.vm.DiscoveryVM;
import com.tencent.oscar.module_ui.pager.TabInfo;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

public class DiscoveryTabAdapter extends FragmentPagerAdapter {
    private final SparseArray<String> titles = new SparseArray<>();
    private Context context;
    private TabInfo[] tabs;
    private SparseArray<TabVisibilityListener> fragments;
    private DiscoveryVM viewModel;

    /**
     * Tabs may be null, in which case getCount reports zero pages.
     */
    public DiscoveryTabAdapter(FragmentManager fm, Context context, TabInfo[] tabs, DiscoveryVM viewModel) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
        this.viewModel = viewModel;
        this.fragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        Logger.log("BaseTabAdapter", "getItem: " + position);
        TabInfo info = tabs[position];
        // Missing arguments fall back to an empty feed list id and feed type 0.
        DiscoveryGridFragment fragment = DiscoveryGridFragment.newInstance(info.arguments.getString("feed_list_id", ""), info.arguments.getInt("feed_type", 0));
        if (fragment instanceof DiscoveryGridFragment) {
            fragment.setViewModel(viewModel);
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses the fragment already held by the fragment manager or calls
        // getItem, so a fragment restored after a configuration change also receives the view
        // model here.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof DiscoveryGridFragment) {
            ((DiscoveryGridFragment) fragment).setViewModel(viewModel);
        }
        fragments.put(position, (TabVisibilityListener) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry makes getFragment return null for a page the pager has torn down,
        // rather than a detached fragment.
        this.fragments.remove(position);
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position].title;
    }

    public TabVisibilityListener getFragment(int index) {
        return fragments.get(index);
    }

    public SparseArray<TabVisibilityListener> getFragments() {
        return fragments;
    }

}
