/*
 * Builds a two-page tabbed feed screen from a fixed layout. onCreateView wires the swipe-refresh
 * layout, app bar, toolbar, tab strip, pager and header, then lets the subclass adjust the layout
 * in initHeader. TabPagerAdapter records each page fragment in pageFragments by position. The
 * refresh, scroll-check and page-change helpers reach the current page through that map. Titles
 * given before a page exists wait in tabTitles until the adapter takes them for the new page.
 */
package com.tencent.oscar.module.main.feedstab;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.widgets.CleverSwipeRefreshLayout;

/**
 * 有tab的fragment基类, UI布局保持相同
 * <li/> fragment_feeds_tab_for_discovery_base.xml: layout
 * <li/> 标题栏, 子View层级固定, 并且不需要修改的部分写死, 例如appbar
 * <li/> 可插入自定义子View, 仅限于header部分
 */
public abstract class BaseTabFragment extends BaseFragment {
    /**
     * Package-private so the helpers in this package can read it. It is filled by TabPagerAdapter
     * and keyed by pager position 0 or 1; a missing key means that page is not yet created or
     * found again.
     */
    final SparseArray<FeedGridFragment> pageFragments = new SparseArray<>(2);
    /**
     * Holds titles passed to setTabTitle before that page's fragment existed. takeTabTitle removes
     * each title as it reads it, so a title is handed over once.
     */
    private final SparseArray<String> tabTitles = new SparseArray<>();
    protected ViewGroup rootView;
    protected CleverSwipeRefreshLayout swipeRefreshLayout;
    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected View bottomBarDelegate;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_feeds_tab_for_discovery_base, container, false);
        // initViews runs first so that initHeader can already use rootView, toolbar, tabLayout and
        // the other fields.
        initViews(root, inflater);
        initHeader(root);
        return root;
    }

    private void initViews(View root, LayoutInflater inflater) {
        rootView = (ViewGroup) root;
        bottomBarDelegate = root.findViewById(R.id.bottom_bar_delegate);
        {
            swipeRefreshLayout = (CleverSwipeRefreshLayout) root.findViewById(R.id.noname_base_swipe_refresh_layout);

            swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
            // Refresh starts disabled; OffsetChangedListener enables it only while the app bar
            // offset is zero or more.
            swipeRefreshLayout.setEnabled(false);
            // app bar用来控制swipeRefreshLayout的是否允许下拉刷新
            appBarLayout = (AppBarLayout) root.findViewById(R.id.noname_base_app_bar_layout);
            appBarLayout.addOnOffsetChangedListener(new OffsetChangedListener(this));
            // 适配可滚动的child
            swipeRefreshLayout.setCanChildScrollUpProvider(new CanScrollUpProvider(this));
        }

        toolbar = (Toolbar) root.findViewById(R.id.noname_base_toolbar);

        viewPager = (ViewPager) root.findViewById(R.id.noname_base_view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // The child manager ties the pages to this fragment's lifecycle. It is passed twice, once
        // for the base adapter and once for the tag lookup in instantiateItem.
        final FragmentManager fm = getChildFragmentManager();
        viewPager.setAdapter(new TabPagerAdapter(this, fm, fm));
        {
            tabLayout = (TabLayout) root.findViewById(R.id.noname_base_tab_layout);
            // setupWithViewPager creates one tab per adapter page, so the tabs exist before the
            // loop below gives each one a custom view.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                View customView = createTabCustomView(i == 0, inflater);
                if (customView != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.setCustomView(customView);
                    }
                }
            }
            // Fills the custom views with titles and logos and selects tab 0.
            updateTabViews();
        }
        // With a fixed tag, a header fragment that the manager already holds can be found again
        // under the same name.
        String tag = BaseTabFragment.class.getName() + "_header_pragment";
        Fragment headerFragment = findHeaderFragment(tag);
        if (headerFragment != null) {
            // A fragment that is already added stays where it is, and only one that is not yet
            // added is put into the container.
            if (!headerFragment.isAdded()) {
                fm.beginTransaction().add(R.id.noname_base_header_container, headerFragment, tag).commit();
            }
        } else {
            // With no header fragment, the code falls back to a plain view from createHeaderView;
            // a null view leaves the container empty.
            FrameLayout headerContainer = (FrameLayout) root.findViewById(R.id.noname_base_header_container);
            View headerView = createHeaderView(headerContainer, inflater);
            if (headerView != null) {
                headerContainer.addView(headerView);
            }
        }
    }

    private View createTabCustomView(boolean selected, LayoutInflater inflater) {
        // The view is inflated without a parent, so its layout params are set explicitly to fill
        // the tab.
        View root = inflater.inflate(R.layout.view_feeds_tab_for_discovery_base_tab_custom_view_layout, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Hook called last in selectTab with the new position; the default does nothing.
     */
    protected void onTabChanged(int selected) {

    }

    /**
     * Called through PageChangeListener when the pager selects a page. If that page's fragment is
     * recorded, it loads the page's cached feeds, then it calls onTabChanged.
     */
    void selectTab(int selected) {
        if (!ListUtils.isNullAt(pageFragments, selected)) {
            FeedGridFragment fragment = pageFragments.get(selected);
            fragment.loadCachedFeeds();
        }
        // 2 matches TabPagerAdapter.getCount.
        int count = 2;
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    if (selected == i) {
                    } else {
                    }
                }
            }
        }
        onTabChanged(selected);
    }

    /**
     * Matches the name FragmentPagerAdapter gives its pages, so TabPagerAdapter can find a page
     * the manager already holds; for example, container id 100 and id 1 give
     * "android:switcher:100:1".
     */
    static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Sets the title and logo of both tabs, passing true for index 0 and false for index 1, and
     * then selects tab 0. Subclasses can call it again after their titles or logos change.
     */
    public void updateTabViews() {
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView title = (TextView) customView.findViewById(R.id.tab_title);
                    if (title != null) {
                        title.setText(getTabTitle(i == 0));
                    }
                    ImageView img = (ImageView) customView.findViewById(R.id.tab_logo);
                    if (img != null) {
                        img.setImageDrawable(getTabLogo(i == 0));
                    }
                }
                if (i == 0) {// 默认选中
                    tab.select();
                    customView.setSelected(true);
                }
            }
        }
    }

    /**
     * The title is used as the page's feed list id. Any pending title is dropped first, so a null
     * or empty title only clears it. If the page exists, the title is applied at once and page 0
     * reloads its cached feeds. Otherwise it is stored; for example, setTabTitle(1, "x") before
     * page 1 exists stores "x", and getItem(1) later takes it.
     */
    public final void setTabTitle(int index, String title) {
        tabTitles.remove(index);
        if (!TextUtils.isEmpty(title)) {
            if (!ListUtils.isNullAt(pageFragments, index)) {
                FeedGridFragment fragment = pageFragments.get(index);
                fragment.setFeedListId(title);
                if (index == 0) {
                    fragment.loadCachedFeeds();
                }
            } else {
                tabTitles.put(index, title);
            }
        }
    }

    /**
     * Returns null when no title is pending, as SparseArray.get does for a missing key.
     */
    String takeTabTitle(int index) {
        String title = tabTitles.get(index);
        tabTitles.remove(index);
        return title;
    }

    /**
     * Does nothing before the views exist or while the current page's fragment is not recorded.
     */
    public final void refreshCurrentPage() {
        if (viewPager != null) {
            int selected = viewPager.getCurrentItem();
            if (!ListUtils.isNullAt(pageFragments, selected)) {
                FeedGridFragment fragment = pageFragments.get(selected);
                fragment.refreshFeeds();
            }
        }
    }

    /**
     * 调整布局, 添加一些自定义作用在整个fragment的View
     */
    protected abstract void initHeader(View root);

    /**
     * The resource id passed to FeedGridFragment.newInstance for the page at this index.
     */
    protected abstract int getTabTitleResId(int index);

    /**
     * Receives true for index 0 and false for index 1, from updateTabViews and
     * TabPagerAdapter.getPageTitle, so it depends on the position, not on the current selection.
     */
    protected abstract CharSequence getTabTitle(boolean selcted);

    /**
     * Called with the same position-based flag as getTabTitle, from updateTabViews.
     */
    protected abstract Drawable getTabLogo(boolean selected);

    /**
     * Called by RefreshListener when the user pulls to refresh; the default does nothing.
     */
    public void onPullRefresh() {

    }

    /**
     * If the layout is null or not yet measured (width 0), the change goes through
     * SetRefreshingTask, posted to the main thread, instead of being applied now.
     */
    public final void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.getWidth() > 0) {
            swipeRefreshLayout.setRefreshing(refreshing);
        } else {
            postToMainThread(new SetRefreshingTask(this, refreshing));
        }
    }

    /**
     * Returns false before the views exist.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    /**
     * 初始化一个header, 在layout中已占位的FrameLayout
     *
     * @return 自动添加至header container
     */
    protected View createHeaderView(ViewGroup container, LayoutInflater inflater) {
        return null;
    }

    /**
     * 以fragment的形式管理header时由该方法提供, 返回null则使用{@link #createHeaderView}
     *
     * @param tag header fragment的tag
     * @return 未添加时自动添加至header container
     */
    protected Fragment findHeaderFragment(String tag) {
        return null;
    }
}
