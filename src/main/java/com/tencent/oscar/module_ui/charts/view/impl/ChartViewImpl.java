/*
 * Builds the chart screen from charts_main: a collapsing app bar with a cover image and a toolbar,
 * a pull-to-refresh list of ranked people backed by RankAdapter, and a banner showing the user's
 * own rank. createView must run first, since every other method uses fields it assigns. A banner
 * tap stops the list and, 50 ms later, collapses the app bar and scrolls so the user's row is
 * centered. The centering finishes across ScrollStateListener idle callbacks and ends with the row
 * flashing. The package-private fields are state shared with the helper listener and runnable
 * classes in this package.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

import CALNEBEX.stMetaUgcImage;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.utils.UiThreadUtils;
import com.tencent.oscar.base.easyrecyclerview.EasyRecyclerView;
import com.tencent.oscar.base.easyrecyclerview.adapter.LoadMoreCallback;
import com.tencent.oscar.base.easyrecyclerview.decoration.DividerDecoration;
import com.tencent.oscar.base.view.BaseLayout;
import com.tencent.oscar.module_ui.ColorResourceIds;
import com.tencent.oscar.module_ui.DimenResourceIds;
import com.tencent.oscar.module_ui.LayoutResourceIds;
import com.tencent.oscar.module_ui.StringResourceIds;
import com.tencent.oscar.module_ui.ViewIds;
import com.tencent.oscar.module_ui.charts.view.ChartView;

public class ChartViewImpl extends BaseLayout implements ChartView {

    private RankAdapter adapter;
    private ImageView backButton;
    private ImageView coverImage;
    /**
     * Package-private so that OffsetChangedListener can toggle its visibility.
     */
    View coverInfoContainer;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Package-private because GlobalLayoutListener reads its screen position and unregisters
     * itself from its tree observer.
     */
    Toolbar toolbar;
    private EasyRecyclerView recyclerView;
    private TextView myRankingView;
    private LinearLayoutManager layoutManager;
    View topInfoContainer;

    /**
     * The toolbar's on-screen x and y. GlobalLayoutListener fills it once after the first layout,
     * and OffsetChangedListener compares only the y value; it stays 0,0 until then.
     */
    int[] location = new int[2];

    /**
     * True from scrollToMyRank until highlightItem. ScrollStateListener reacts to idle states only
     * while it is set, so ordinary user scrolling does nothing.
     */
    boolean isScrollingToMe = false;
    /**
     * Set once centerItem has started a corrective scroll, so that the next idle state highlights
     * the row instead of measuring again.
     */
    boolean needsFinalScroll = false;
    /**
     * 0-based adapter position of the user's row, -1 until showMyRanking gets a valid rank. Rank 7
     * gives 6.
     */
    int myRankPosition = -1;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        rootView = inflater.inflate(LayoutResourceIds.charts_main, parent, false);
        appBarLayout = (AppBarLayout) findView(ViewIds.appBar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findView(ViewIds.collapsing_toolbar_layout);
        toolbar = (Toolbar) findView(ViewIds.toolbar);
        backButton = (ImageView) findView(ViewIds.back);
        coverImage = (ImageView) findView(ViewIds.cover);
        topInfoContainer = findView(ViewIds.top_info_container);
        coverInfoContainer = findView(ViewIds.cover_info_container);
        myRankingView = (TextView) findView(ViewIds.myRanking);
        // Stays hidden until showMyRanking receives a rank from 1 to 100.
        myRankingView.setVisibility(View.GONE);

        recyclerView = (EasyRecyclerView) findView(ViewIds.recyclerView);
        // The layout manager is kept in a field so that scrollToMyRank and centerItem can ask
        // which positions are visible.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapterWithProgress(adapter = new RankAdapter(inflater.getContext()));
        //不显示error错误界面
        adapter.setErrorLayout(LayoutResourceIds.view_error_noshow);

        toolbar.setTitle(null);

        final int headerDividerColor = ContextCompat.getColor(inflater.getContext(), ColorResourceIds.charts_divider);
        final int headerHeight = inflater.getContext().getResources().getDimensionPixelSize(DimenResourceIds.common_divider_height);
        final DividerDecoration headerDivider = new DividerDecoration(headerDividerColor, headerHeight);
        // Dividers go between rows only, with none after the last one.
        headerDivider.setDrawLastDivider(false);
        recyclerView.addItemDecoration(headerDivider);

        // The listener removes itself on the first global layout, so the toolbar position is
        // recorded only once.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        // Runs on every app bar offset change to swap which info block, cover or top, is visible.
        appBarLayout.addOnOffsetChangedListener(new OffsetChangedListener(this));
    }

    public void release() {

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public RankAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void clearList() {
        adapter.clear();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        recyclerView.setRefreshListener(onRefreshListener);
    }

    @Override
    public void setBackClickListener(View.OnClickListener backClickListener) {
        backButton.setOnClickListener(backClickListener);
    }

    public void showCover(stMetaUgcImage image) {
    }

    @Override
    public void showMyRanking(String nickname, int position) {
        // Rank 0, negatives and anything above 100 hide the banner.
        if (position > 0 && position <= 100) {
            // The format string receives nickname and position as its two arguments. Its output is
            // parsed as HTML, so markup in the resource is rendered.
            final String myRank = String.format(myRankingView.getContext().getString(StringResourceIds.charts_tips_me_ranking), nickname, position);
            myRankingView.setText(Html.fromHtml(myRank));
            myRankingView.setOnClickListener(ScrollToMyRankClickListener.create(this));
            myRankPosition = position - 1;
            myRankingView.setVisibility(View.VISIBLE);

            // When the list stops, this listener drives the remaining centering and highlight
            // steps.
            recyclerView.getRecyclerView().addOnScrollListener(new ScrollStateListener(this));
        } else {
            myRankingView.setVisibility(View.GONE);
        }
    }

    /**
     * Halts any running scroll, then runs scrollToMyRank 50 ms later on the UI thread. The tapped
     * view is not used.
     */
    void onMyRankingClick(View view) {
        recyclerView.getRecyclerView().stopScroll();
        UiThreadUtils.postDelayed(ScrollToMyRankRunnable.create(this), 50L);
    }

    /**
     * Collapses the app bar with animation and resets the flags. If the row is already visible it
     * is centered directly; otherwise the list smooth-scrolls to it, and on the following idle
     * state ScrollStateListener calls centerItem, because needsFinalScroll is false. Example: with
     * positions 3 to 12 visible and myRankPosition 20, smoothScrollToPosition(20) runs first, then
     * centerItem(20) runs on idle.
     */
    final void scrollToMyRank() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        appBarLayout.setExpanded(false, true);
        isScrollingToMe = true;
        needsFinalScroll = false;
        if (firstPosition <= myRankPosition && myRankPosition <= endPosition) {
            centerItem(myRankPosition);
        } else {
            recyclerView.getRecyclerView().smoothScrollToPosition(myRankPosition);
        }
    }

    /**
     * Moves the item's vertical center to the list's center. It does nothing when the position is
     * not visible, which leaves isScrollingToMe set. Example: with list height 1000 and an item
     * spanning 700 to 800, halfHeight is 50 and distance is 500 - 750 = -250, so smoothScrollBy(0,
     * 250) moves the content up by 250.
     */
    void centerItem(int position) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        if (firstPosition <= position && position <= endPosition) {
            // Child index equals the adapter position minus the first visible position.
            final View itemView = layoutManager.getChildAt(position - firstPosition);
            final int halfHeight = (itemView.getBottom() - itemView.getTop()) / 2;
            final int distance = recyclerView.getHeight() / 2 - (itemView.getTop() + halfHeight);
            if (distance == 0) {
                highlightItem(position);
            } else {
                recyclerView.getRecyclerView().smoothScrollBy(0, -distance);
                // When this scroll goes idle, ScrollStateListener calls highlightItem without
                // measuring again.
                needsFinalScroll = true;
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    @Override
    public void showMoreFooter(LoadMoreCallback loadMoreCallback) {
        adapter.setMoreFooter(LayoutResourceIds.view_more_noshow, loadMoreCallback);
    }

    @Override
    public void showLoadFinished(String errMsg) {
        adapter.setLoadFinished();
    }

    @Override
    public void setEmptyClickListener(View.OnClickListener listener) {
        recyclerView.getEmptyView().setOnClickListener(listener);
    }

    @Override
    public void showEmptyView(String errMsg) {
        // The empty layout appears only when the adapter holds no items.
        if (adapter.getCount() == 0) {
            adapter.showEmptyLayout();
        }
    }

    /**
     * Clears both flags so that later idle states are ignored. It then posts the flash with zero
     * delay, so the flash runs in a later UI-thread message and not inside the scroll callback.
     */
    final void highlightItem(int position) {
        //自动滚动完毕
        isScrollingToMe = false;
        needsFinalScroll = false;
        UiThreadUtils.postDelayed(HighlightRunnable.create(this, position, Color.parseColor("#FFE1E1E1")), 0L);
    }

    /**
     * Does nothing when no view holder is bound at the position, for example once the row has
     * scrolled away. The four delays count from this call, so color and transparent alternate
     * every 100 ms, twice, and the row ends transparent, replacing any background it had before.
     */
    void flashItem(int position, int color) {
        final RankViewHolder viewHolder = (RankViewHolder) recyclerView.getRecyclerView().findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            final View itemView = viewHolder.itemView;
            flashBackground(itemView, color, 100);
            flashBackground(itemView, 0, 200);
            flashBackground(itemView, color, 300);
            flashBackground(itemView, 0, 400);
        }
    }

    private void flashBackground(View itemView, int color, int delay) {
        UiThreadUtils.postDelayed(BackgroundRunnable.create(itemView, color), delay);
    }

    /**
     * Static so that BackgroundRunnable can call it without holding a ChartViewImpl.
     */
    static void setViewBackground(View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * Changes the visibility only when it differs, since the offset listener calls this on every
     * scroll step.
     */
    static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
