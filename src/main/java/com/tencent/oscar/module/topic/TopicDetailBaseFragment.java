/*
 * Base for a topic screen laid out as a collapsing header above tabbed feed pages in a ViewPager,
 * all inside a pull-to-refresh layout. onCreateView inflates the shared layout and wires the
 * refresh, app bar, scroll-up and page-change helpers back to this fragment. It then lets a
 * subclass supply the header and bind it through initHeader. FeedGridFragment pages are looked up
 * in fragments by tab position. Values passed to setTabTitle for a position with no page yet are
 * parked in tabTitles until takeTabTitle removes them. Refresh is enabled only while the app bar
 * reports an offset of 0 or more, and the swipe layout asks canChildScrollUp, which defers to the
 * current page.
 */
package com.tencent.oscar.module.topic;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.widgets.CleverSwipeRefreshLayout;
import com.tencent.oscar.module.main.feedstab.FeedGridFragment;

/**
 * 显示话题详情的基础类实现
 */
public abstract class TopicDetailBaseFragment extends BaseFragment {

    /**
     * Starts as an empty string; TopicDetailFragment overwrites it in newInstance and again from
     * its arguments in onCreate.
     */
    protected String topicId = "";

    protected Toolbar toolbar;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected View bottomBar;
    protected ViewGroup container;
    protected AppBarLayout appBarLayout;
    protected CleverSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Nothing in this class adds entries. It is package-visible, and every read here first checks
     * the position with ListUtils.isOutOfRange.
     */
    final SparseArray<FeedGridFragment> fragments = new SparseArray<>(2);
    /**
     * Holds values from setTabTitle for positions without a page. takeTabTitle removes an entry as
     * it reads it, so each parked value is handed out at most once.
     */
    private final SparseArray<String> tabTitles = new SparseArray<>();

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching because the framework attaches the view that onCreateView
        // returns.
        View view = inflater.inflate(R.layout.fragment_topic_detail_base, container, false);
        // initViews must run first: initHeader in TopicDetailFragment uses the toolbar field
        // assigned there. initHeader receives the root view, so its lookups search the whole
        // layout.
        initViews(view, inflater);
        initHeader(view);
        return view;
    }

    // 顶部的布局，可以返回 null, 表示什么都不显示
    protected View createHeaderView(ViewGroup container, LayoutInflater inflater){
        return null;
    }

    // 返回非 null 时，将该 Fragment 添加到 header 容器中，代替 createHeaderView
    protected Fragment findHeaderFragment(String tag){
        return null;
    }

    private void initViews(final View view, final LayoutInflater inflater) {
        container = (ViewGroup) view;
        bottomBar = view.findViewById(R.id.bottom_bar_delegate);
        swipeRefreshLayout = (CleverSwipeRefreshLayout) view.findViewById(R.id.noname_base_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(TopicBaseRefreshListener.create(this));
        // Starts disabled; onAppBarOffsetChanged enables it once the app bar reports an offset of
        // 0 or more.
        swipeRefreshLayout.setEnabled(false);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.noname_base_app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(TopicAppBarOffsetListener.create(this));
        // The swipe layout asks this provider whether the content can scroll up, and
        // canChildScrollUp answers from the current page.
        swipeRefreshLayout.setCanChildScrollUpProvider(TopicScrollUpChecker.create(this));

        //Toolbar
        toolbar = (Toolbar) view.findViewById(R.id.noname_base_toolbar);

        // ViewPager
        viewPager = (ViewPager) view.findViewById(R.id.noname_base_view_pager);
        viewPager.addOnPageChangeListener(new TopicPageChangeListener(this));
        FragmentManager manager = getChildFragmentManager();
        viewPager.setAdapter(new TopicPagerAdapter(this, manager, manager));

        // TabLayout
        tabLayout = (TabLayout) view.findViewById(R.id.noname_base_tab_layout);
        // setupWithViewPager creates the tabs from the adapter, so it must come after setAdapter
        // for the loop below to see any tabs.
        tabLayout.setupWithViewPager(viewPager);

        // 设置 tab 界面
        for (int i = 0, n = tabLayout.getTabCount(); i < n; i++) {
            View customTabView = createTabView(i == 0, inflater);
            if (null != customTabView) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if(null != tab){
                    tab.setCustomView(customTabView);
                }

                // 隐藏指示器
                View indicatorView = customTabView.findViewById(R.id.feed_tab_custom_view_indicator);
                indicatorView.setVisibility(View.GONE);

                final TextView textView = (TextView) customTabView.findViewById(android.R.id.text1);
                textView.setTextColor(getResources().getColor(i == 0 ? R.color.color_c5 : R.color.color_c2));
                textView.setSelected(i == 0);
            }
        }

        // 添加子 Fragment
        String fragmentTag = TopicDetailBaseFragment.class.getName() + "_header_pragment";
        Fragment topicHeaderFragment = findHeaderFragment(fragmentTag);
        if(null != topicHeaderFragment){
            if (!topicHeaderFragment.isAdded()) {
                manager.beginTransaction().add(R.id.noname_base_header_container, topicHeaderFragment, fragmentTag).commit();
            }
        }else{ //一般流程
            // Default path: the view from createHeaderView, if any, is added here. Overrides must
            // therefore inflate without attaching to the container.
            FrameLayout headerFrameLayout = (FrameLayout) view.findViewById(R.id.noname_base_header_container);
            View headerView = createHeaderView(headerFrameLayout,inflater);
            if(null != headerView){
                headerFrameLayout.addView(headerView);
            }
        }
    }


    /**
     * AppBarLayout reports 0 when fully expanded and negative values while collapsing. So refresh
     * is possible only when fully expanded; an offset of -40 disables it.
     */
    void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        swipeRefreshLayout.setEnabled(verticalOffset >= 0);
    }

    /**
     * Returns the current page's canScrollUp, and false when there is no pager or
     * ListUtils.isOutOfRange rejects the current position.
     */
    boolean canChildScrollUp() {
        if (this.viewPager != null) {
            int pos = viewPager.getCurrentItem();
            if (!ListUtils.isOutOfRange(fragments, pos)) {
                return fragments.get(pos).canScrollUp();
            }
        }
        return false;
    }

    /**
     * Builds one tab view with both separators and the indicator hidden. hot picks the hot or new
     * selector drawable shown left of the label. The view is inflated without a parent, so
     * MATCH_PARENT params are set by hand.
     */
    private View createTabView(boolean hot, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_feeds_tab_base_tab_custom_view_layout_left, null);
        View rightSeparatorView = view.findViewById(R.id.feed_tab_custom_view_sep_view_right);
        rightSeparatorView.setVisibility(View.GONE);
        View leftSeparatorView = view.findViewById(R.id.feed_tab_custom_view_sep_view_left);
        leftSeparatorView.setVisibility(View.GONE);

        TextView tabTextView = (TextView) view.findViewById(android.R.id.text1);
        // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX to
        // avoid scaling twice.
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_s4));
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setTextColor(getResources().getColor(R.color.color_c2));
        tabTextView.setCompoundDrawablesWithIntrinsicBounds(hot ? R.drawable.mv_selector_discovery_hot :
                R.drawable.mv_selector_discovery_new, 0, 0, 0);
        View indicatorView = view.findViewById(R.id.feed_tab_custom_view_indicator);
        indicatorView.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }

    // 选中 tab 时的处理
    void selectTab(int pos) {
        // Loads cached feeds for the page at pos if one is registered, then restyles the tab
        // labels. The selected label gets c5 and the selected state, the other c2; for example pos
        // 1 leaves tab 0 in c2.
        if (!ListUtils.isOutOfRange(this.fragments, pos)) {
            this.fragments.get(pos).loadCachedFeeds();
        }

        // Only positions 0 and 1 are restyled. getTabAt returns null for a missing tab, and the
        // null checks skip it.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                View view = tab.getCustomView();
                if (null != view) {
                    boolean isSelected = (pos == i);
                    View customviewTitle = view.findViewById(android.R.id.text1);
                    if (null != customviewTitle) {
                        TextView textView = (TextView) customviewTitle;
                        textView.setTextColor(getResources().getColor(isSelected ? R.color.color_c5 : R.color.color_c2));
                        textView.setSelected(isSelected);
                    }
                }
            }
        }

        // 开始展示
        reportTabShown(pos);
    }

    // 开始展示
    protected void reportTabShown(int which){}

    /**
     * Matches the tag FragmentPagerAdapter gives its pages; index 2 and id 5 give
     * "android:switcher:2:5". A page added that way can then be found with findFragmentByTag.
     */
    static String makeSwitcherTag(int index, long id) {
        return "android:switcher:" + index + ":" + id;
    }

    /**
     * Any parked value for pos is dropped first, so an empty title just clears it. If a page
     * exists, the value becomes its feed list id, and tab 0 also reloads cached feeds at once.
     * Otherwise it is parked: setTabTitle(1, id) before page 1 exists stores id, and
     * takeTabTitle(1) later returns and removes it.
     */
    public final void setTabTitle(int pos, String title) {
        this.tabTitles.remove(pos);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (!ListUtils.isOutOfRange(fragments, pos)) {
            FeedGridFragment fragment = fragments.get(pos);
            fragment.setFeedListId(title);
            if (pos == 0) {
                fragment.loadCachedFeeds();
            }
        } else {
            tabTitles.put(pos, title);
        }
    }

    /**
     * Returns null when nothing is parked for pos.
     */
    final String takeTabTitle(int pos) {
        String title = tabTitles.get(pos);
        this.tabTitles.remove(pos);
        return title;
    }


    /**
     * Only the visible page refreshes; nothing happens without a pager or a registered page at the
     * current position.
     */
    protected final void refreshCurrentPage() {
        if (this.viewPager != null) {
            int pos = viewPager.getCurrentItem();
            if (!ListUtils.isOutOfRange(fragments, pos)) {
                FeedGridFragment fragment = fragments.get(pos);
                fragment.refreshFeeds();
            }
        }
    }

    /**
     * Maps a tab position to the feed list type for that page.
     */
    protected abstract int getFeedListType(int tabPos);

    /**
     * Label for the hot tab when hot is true, otherwise for the other tab.
     */
    protected abstract CharSequence getTabTitle(boolean hot);

    /**
     * Called once from onCreateView with the root view, after initViews has assigned every view
     * field.
     */
    protected abstract void initHeader(View headerView);

    /**
     * Runs on every pull through TopicBaseRefreshListener; subclasses override it to reload their
     * data.
     */
    public void onRefresh() {

    }

    /**
     * Before the first layout pass (width 0), or before the view exists, the change is deferred.
     * It is posted via postToMainThread and applied later through TopicRefreshRunnable and
     * setRefreshingNow.
     */
    public final void setRefreshing(boolean refreshing) {
        if (this.swipeRefreshLayout != null && this.swipeRefreshLayout.getWidth() > 0) {
            this.swipeRefreshLayout.setRefreshing(refreshing);
        } else {
            postToMainThread(TopicRefreshRunnable.create(this, refreshing));
        }
    }

    /**
     * Applies the state at once, without the size check; a missing layout is ignored.
     */
    void setRefreshingNow(boolean refreshing) {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * False before the view is created.
     */
    public boolean isRefreshing() {
        return this.swipeRefreshLayout != null && this.swipeRefreshLayout.isRefreshing();
    }
}
