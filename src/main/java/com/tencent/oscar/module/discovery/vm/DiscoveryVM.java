/*
 * Builds and drives the discovery screen. It inflates the layout, places a header view in the
 * collapsing app bar, and fills a ViewPager of six grid-fragment tabs that is linked to a
 * TabLayout and sits under a swipe-refresh layout. The small listener classes in this package each
 * keep a reference to this object and read its package-visible fields, so those fields are state
 * shared between them. createView, which calls initView, must run first, because the refresh
 * methods and listeners use the views and pagerAdapter it assigns.
 */
package com.tencent.oscar.module.discovery.vm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.vm.BaseVM;
import com.tencent.oscar.base.widgets.CleverSwipeRefreshLayout;
import com.tencent.oscar.module.discovery.ui.DiscoveryGridFragment;
import com.tencent.oscar.module.discovery.vm.impl.DiscoveryHeaderView;
import com.tencent.oscar.module.discovery.vm.impl.DiscoveryHeaderListener;
import com.tencent.oscar.module.discovery.vm.impl.topic.DiscoveryTabAdapter;
import com.tencent.oscar.module_ui.pager.TabInfo;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

/**
 * 发现tab
 */
public class DiscoveryVM implements BaseVM {

    /**
     * Receives search box clicks through SearchClickListener; while it is null those clicks are
     * ignored.
     */
    ViewClickCallback clickCallback;
    
    /**
     * Root of the inflated layout and the view returned by getView; also used to post deferred
     * refresh-state changes.
     */
    protected ViewGroup rootView;

    protected AppBarLayout appBarLayout;

    protected TabLayout tabLayout;

    /**
     * Pull-to-refresh container; SwipeEnabledListener enables it only while the app bar is fully
     * expanded, and it asks ChildScrollUpChecker before taking a pull.
     */
    protected CleverSwipeRefreshLayout refreshLayout;

    /**
     * Holds the six tab pages; its current item decides which fragment refreshCurrentTab and
     * ChildScrollUpChecker act on.
     */
    protected ViewPager viewPager;

    /**
     * Used for tab titles, tab icons and building the header view; the private no-argument
     * constructor leaves it null.
     */
    private Context context;

    /**
     * 标签信息
     */
    private TabInfo[] tabInfos;

    /**
     * 头部视图
     */
    DiscoveryHeaderView headerView;
    /**
     * 搜索框视图
     */
    private View searchView;

    /**
     * 分页适配器
     */
    DiscoveryTabAdapter pagerAdapter;

    /**
     * 底部bar
     */
    protected View bottomBar;

    private DiscoveryVM() {

    }

    public DiscoveryVM(Context context) {
        this.context = context;
    }

    /**
     * 刷新头部视图
     */
    public void refreshHeader() {
        // Each header method here forwards to the header view only when one exists, so calls made
        // before initView have no effect.
        if (headerView != null) {
            headerView.refreshPrimaryTopic();
        }
    }

    public void onHeaderLoadFinished() {
        if (headerView != null) {
            // 加载完成
            headerView.registerLayoutListener();
        }
    }

    public void releaseHeader() {
        if (headerView != null) {
            headerView.cancelPendingDownload();
        }
    }

    /**
     * Maps the host's active state onto the header: true resumes it, false pauses it.
     */
    public void setHeaderActive(boolean active) {
        if (headerView != null) {
            if (active) {
                headerView.onResume();
            } else {
                headerView.onPause();
            }
        }
    }


    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        initView(inflater, parent, fragmentManager);
    }

    /**
     * 创建静态tab列表
     *
     * @return tab列表
     */
    private TabInfo[] createTabs() {
        // Six tabs, one per feed; their order must match getTabTitleRes and getTabIcon, which
        // switch on the same positions.
        TabInfo[] tabs = new TabInfo[6];

        for (int i = 0; i < tabs.length; i++) {
            TabInfo tab = new TabInfo();
            //都是同一个Fragment，DiscoveryGridFragment
            tab.className = DiscoveryGridFragment.class.getName();
            // Every page shares one fragment class, so these arguments are what tell the pages
            // apart.
            tab.arguments = new Bundle();

            // Tab i gets feed_type (i + 1) * 100; for example, tab 2 gets 300 with the pretty feed
            // list.
            switch (i) {
                case 0:
                    tab.title = context.getString(R.string.discovery_main_frag_tab_hot);
                    tab.arguments.putString("feed_list_id", "publicfeedlist:hot");
                    tab.arguments.putInt("feed_type", 100);
                    break;
                case 1:
                    tab.title = context.getString(R.string.discovery_main_frag_tab_funny);
                    tab.arguments.putString("feed_list_id", "publicfeedlist:funny");
                    tab.arguments.putInt("feed_type", 200);
                    break;
                case 2:
                    tab.title = context.getString(R.string.discovery_main_frag_tab_pretty);
                    tab.arguments.putString("feed_list_id", "publicfeedlist:pretty");
                    tab.arguments.putInt("feed_type", 300);
                    break;
                case 3:
                    tab.title = context.getString(R.string.discovery_main_frag_tab_dance);
                    tab.arguments.putString("feed_list_id", "publicfeedlist:dance");
                    tab.arguments.putInt("feed_type", 400);
                    break;
                case 4:
                    tab.title = context.getString(R.string.discovery_main_frag_tab_handsome);
                    tab.arguments.putString("feed_list_id", "publicfeedlist:handsome");
                    tab.arguments.putInt("feed_type", 500);
                    break;
                case 5:
                    tab.title = context.getString(R.string.discovery_main_frag_tab_new);
                    tab.arguments.putString("feed_list_id", "publicfeedlist:tm");
                    tab.arguments.putInt("feed_type", 600);
                    break;
                default:
                    break;
            }

            tabs[i] = tab;
        }

        return tabs;
    }

    /**
     * Order matters: the app bar is found before initHeader registers its layout listener, the
     * adapter is set before setupTabs links the tabs, and bindListeners runs last because it needs
     * the search view, tab layout and refresh layout found above.
     */
    public void initView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        //加载 rootView，fragment_discovery.xml
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_discovery, parent, false);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.noname_base_app_bar_layout);

        // Runs before headerView is assigned below, so only the global layout listener is
        // registered here; that listener reads headerView later, during layout.
        initHeader();

        // The alpha of this drawable follows the app bar offset through AlphaOffsetListener.
        final ColorDrawable alphaDrawable = new ColorDrawable(Color.BLACK);
        appBarLayout.addOnOffsetChangedListener(new AlphaOffsetListener(this, alphaDrawable));

        bottomBar = rootView.findViewById(R.id.bottom_bar_delegate);
        bottomBar.setVisibility(View.VISIBLE);

        // The header is created in code and added to this container rather than inflated with the
        // layout.
        FrameLayout headerContainer = (FrameLayout) rootView.findViewById(R.id.noname_base_header_container);
        headerView = new DiscoveryHeaderView(context);
        // The search box is found inside the new header; bindListeners later attaches its click
        // listener.
        searchView = headerView.findViewById(R.id.search_view);
        if (headerView != null) {
            headerContainer.addView(headerView);
        }

        //切换Menu
        viewPager = (ViewPager) rootView.findViewById(R.id.noname_base_view_pager);
        viewPager.setVisibility(View.VISIBLE);
        // With six pages, a limit of 5 on each side keeps every page attached from any position;
        // from page 0, for example, pages 1 to 5 all stay alive.
        viewPager.setOffscreenPageLimit(5);

        tabInfos = createTabs();
        // setupTabs depends on this adapter being set, because setupWithViewPager builds one tab
        // per adapter page.
        pagerAdapter = new DiscoveryTabAdapter(fragmentManager, inflater.getContext(), tabInfos, this);
        viewPager.setAdapter(pagerAdapter);

        setupTabs(inflater);

        refreshLayout = (CleverSwipeRefreshLayout) rootView.findViewById(R.id.noname_base_swipe_refresh_layout);
        //先关闭下拉刷新，appBarLayout 的 onOffsetChangedListener 会动态控制下拉刷新是否可用。
        refreshLayout.setEnabled(false);

        bindListeners();

        if (headerView != null) {
            // 默认不显示
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    private View createTabView(final LayoutInflater inflater) {
        // Inflated without a parent, so explicit MATCH_PARENT params are set here since no parent
        // supplies any.
        final View view = inflater.inflate(R.layout.view_feeds_tab_for_discovery_base_tab_custom_view_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 初始化 tabLayout 及其自定义标签视图
     */
    private void setupTabs(final LayoutInflater inflater) {
        //找到标签布局
        tabLayout = (TabLayout) rootView.findViewById(R.id.noname_base_tab_layout);
        // Creates one tab per adapter page; the loop below then gives each tab a custom view.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            View tabView = createTabView(inflater);
            if (tabView != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_title);
                ImageView tabImage = (ImageView) tabView.findViewById(R.id.tab_logo);

                // Titles come from the position switch, not from tabInfos, so both lists must stay
                // in the same order.
                int resId = getTabTitleRes(i);
                if (tabTitle != null) {
                    tabTitle.setText(resId);
                }

                // The icon is set but the image is hidden, so only the title shows.
                if (tabImage != null) {
                    tabImage.setImageDrawable(getTabIcon(i));
                    tabImage.setVisibility(View.GONE);
                }

                //默认选中第一个tab
                if (i == 0) {
                    // Marks both the tab and its custom view as selected, so the initial state
                    // matches page 0.
                    tab.select();
                    tabView.setSelected(true);
                }

                if (tab != null) {
                    tab.setCustomView(tabView);
                }
            }
        }
    }

    private int getTabTitleRes(int position) {
        // Positions outside 0 to 5 keep this value of 0.
        int resId = 0;

        switch (position) {
            case 0:
                resId = R.string.discovery_main_frag_tab_hot;
                break;
            case 1:
                resId = R.string.discovery_main_frag_tab_funny;
                break;
            case 2:
                resId = R.string.discovery_main_frag_tab_pretty;
                break;
            case 3:
                resId = R.string.discovery_main_frag_tab_dance;
                break;
            case 4:
                resId = R.string.discovery_main_frag_tab_handsome;
                break;
            case 5:
                resId = R.string.discovery_main_frag_tab_new;
                break;
            default:
                break;
        }

        return resId;
    }

    /**
     * 获取Tab图标
     *
     * @param position 位置
     * @return 图标Drawable
     */
    private Drawable getTabIcon(int position) {
        // Positions 0 to 4 share one selector, position 5 uses another, and any other position
        // returns null.
        Drawable icon = null;

        switch (position) {
            case 0:
                icon = ContextCompat.getDrawable(context, R.drawable.mv_selector_discovery_hot);
                break;
            case 1:
                icon = ContextCompat.getDrawable(context, R.drawable.mv_selector_discovery_hot);
                break;
            case 2:
                icon = ContextCompat.getDrawable(context, R.drawable.mv_selector_discovery_hot);
                break;
            case 3:
                icon = ContextCompat.getDrawable(context, R.drawable.mv_selector_discovery_hot);
                break;
            case 4:
                icon = ContextCompat.getDrawable(context, R.drawable.mv_selector_discovery_hot);
                break;
            case 5:
                icon = ContextCompat.getDrawable(context, R.drawable.mv_selector_discovery_new);
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * 绑定原视图中的事件监听
     */
    private void bindListeners() {
        //在折叠动画的时候，关闭下拉刷新功能
        appBarLayout.addOnOffsetChangedListener(new SwipeEnabledListener(this));

        //searchView 的点击事件
        searchView.setOnClickListener(new SearchClickListener(this));

        // Tab selection moves the pager and tells pages when they are shown, hidden or reselected.
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // Lets the refresh layout ask the current grid page whether it can still scroll up before
        // starting a pull.
        refreshLayout.setCanChildScrollUpProvider(new ChildScrollUpChecker(this));
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Shows the spinner first, then reloads the first tab's initial page and refreshes
        // whichever tab is current; when the current tab is 0, both calls act on the same
        // fragment.
        setRefreshing(true);
        refreshFirstTab();
        refreshCurrentTab();
    }


    /**
     * Reloads page 0 whatever tab is current; an absent fragment or a fragment that is not a grid
     * is skipped.
     */
    private void refreshFirstTab() {
        if (pagerAdapter != null) {
            TabVisibilityListener listener = pagerAdapter.getFragment(0);
            if (listener != null && listener instanceof DiscoveryGridFragment) {
                DiscoveryGridFragment fragment = (DiscoveryGridFragment) listener;
                fragment.loadInitialPage();
            }
        }
    }

    /**
     * 刷新当前标签页
     */
    protected final void refreshCurrentTab() {
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            // Skips an index that falls outside the adapter's fragment list.
            if (!ListUtils.isInvalidIndex(pagerAdapter.getFragments(), index)) {
                TabVisibilityListener listener = pagerAdapter.getFragment(index);
                if (listener instanceof DiscoveryGridFragment) {
                    DiscoveryGridFragment fragment = (DiscoveryGridFragment) listener;
                    fragment.refreshFeeds();
                }
            }
        }
    }

    /**
     * 获取header
     *
     * @return header
     */
    public DiscoveryHeaderView getHeaderView() {
        return headerView;
    }


    /**
     * Applies the state at once when the layout has a width; otherwise it posts a RefreshRunnable
     * to rootView so the change runs on a later turn of the UI thread.
     */
    public final void setRefreshing(final boolean refreshing) {
        if (refreshLayout != null && refreshLayout.getWidth() > 0) {
            refreshLayout.setRefreshing(refreshing);
        } else {
            rootView.post(new RefreshRunnable(this, refreshing));
        }
    }

    /**
     * Replaces any previous callback; passing null stops search clicks from being forwarded.
     */
    public void setClickCallback(ViewClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Takes effect only once headerView exists, so it must be called after createView.
     */
    public void setHeaderListener(DiscoveryHeaderListener headerListener) {
        if (headerView != null) {
            headerView.setOnClickDiscoveryHeaderListener(headerListener);
        }
    }

    /**
     * Registers the header's own layout listener when a header exists, then adds a global layout
     * listener that sizes the app bar to the header plus the tabs.
     */
    public void initHeader() {
        if (headerView != null) {
            headerView.registerLayoutListener();
        }

        // This listener removes itself once two layout passes compute the same height.
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }


}
