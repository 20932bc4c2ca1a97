/*
 * Base view that holds a toolbar, tab layout, view pager and tab adapter for subclasses to bind.
 * It links the tab layout to the pager and passes tab selection changes to the page fragments and
 * to an optional PageSelectListener. The fields stay null until a subclass assigns them, and the
 * setters skip their work while the adapter is absent.
 */
package com.tencent.oscar.module.main.profile.page;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.base.view.BaseLayout;
import com.tencent.oscar.module_ui.pager.FragmentListener;
import com.tencent.oscar.module_ui.pager.TabInfo;
import com.tencent.oscar.module_ui.pager.TabPagerAdapter;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

public class ProfileTabFragment extends BaseLayout implements ProfileTabView {


    @Nullable
    protected ViewPager viewPager;

    @Nullable
    protected TabPagerAdapter pagerAdapter;

    @Nullable
    protected TabLayout tabLayout;

    @Nullable
    protected Toolbar toolbar;

    @Nullable
    protected TabInfo[] tabs;

    /**
     * Optional; notified only when non-null, after the selected page's onTabShown.
     */
    protected PageSelectListener pageListener;

    @Override
    public void setTabs(TabInfo[] tabs) {
        // Tabs are kept even without an adapter, so an adapter built later can be constructed from
        // them.
        this.tabs = tabs;
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setTabs(this.tabs);
            // Relinks the tab layout before notifying the adapter that the tab set changed.
            initTabLayout();
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTabItemListener(FragmentListener listener) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setFragmentListener(listener);
        }
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        if (this.viewPager != null) {
            this.viewPager.setOffscreenPageLimit(limit);
        }
    }

    @Override
    public TabVisibilityListener getPage(int position) {
        TabVisibilityListener listener = null;
        if (this.pagerAdapter != null) {
            // Returns null when there is no adapter or the adapter has no fragment at that
            // position.
            listener = this.pagerAdapter.getFragment(position);
        }
        return listener;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, FragmentManager fragmentManager) {
        // Only links the tabs here; tabLayout and viewPager must already be assigned, because
        // initTabLayout dereferences them without checks.
        initTabLayout();
    }

    /**
     * 初始化TabLayout
     */
    protected void initTabLayout() {
        // Fixed mode with fill gravity splits the width evenly across all tabs.
        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                int curPos = viewPager.getCurrentItem();
                // Scrolls the pager only when the tab and pager disagree, which avoids a redundant
                // smooth scroll when the pager itself changed the tab.
                if (curPos != pos) {
                    viewPager.setCurrentItem(pos, true);
                }
                TabVisibilityListener fragment = pagerAdapter.getFragment(pos);
                if (fragment != null) {
                    fragment.onTabShown();
                }
                if (pageListener != null) {
                    pageListener.onPageSelected(pos);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // The page being left is told it is hidden before the newly selected page is told
                // it is shown.
                TabVisibilityListener fragment = pagerAdapter.getFragment(pos);
                if (fragment != null) {
                    fragment.onTabHidden();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                TabVisibilityListener fragment = pagerAdapter.getFragment(pos);
                if (fragment != null) {
                    // Reselecting the current tab calls onTabDestroyed on its page.
                    fragment.onTabDestroyed();
                }
            }
        });
    }

    @Override
    public View getView() {
        return this.rootView;
    }
}
