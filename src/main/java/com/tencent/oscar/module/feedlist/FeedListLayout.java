/*
 * Builds the feed list view: an EasyRecyclerView with a two-column vertical
 * StaggeredGridLayoutManager, a FeedListAdapter, and an empty-list tip with an icon above its
 * text. createView must run first, since every getter and setter reads fields it sets. The
 * remaining methods hand the adapter, the refresh hook and the load-more hook to the fragment.
 */
package com.tencent.oscar.module.feedlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.EasyRecyclerView;
import com.tencent.oscar.base.easyrecyclerview.adapter.LoadMoreCallback;
import com.tencent.oscar.base.layout.BaseLayout;

public class FeedListLayout extends BaseLayout {

    private EasyRecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private FeedListAdapter adapter;
    private TextView emptyTipView;


    public void createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the fragment passes a null container and later returns this
        // root from onCreateView.
        rootView = inflater.inflate(R.layout.fragment_feed_list, container, false);

        recyclerView = (EasyRecyclerView) findView(R.id.feedlist_recycler_grid_view);
        // Two spans, matching the two-slot array the scroll listener fills and the parity padding
        // of the grid cells.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FeedListAdapter(inflater.getContext());
        emptyTipView = (TextView) rootView.findViewById(R.id.feed_grid_empty_tip);
        // Puts the drawable above the tip text and none on the other sides.
        emptyTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_plays, 0, 0);
        recyclerView.setAdapter(adapter);
    }

    public View getRootView() {
        return rootView;
    }

    public FeedListAdapter getAdapter() {
        return adapter;
    }

    public EasyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public StaggeredGridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public TextView getEmptyTipView() {
        return emptyTipView;
    }

    public void notifyAdapter() {
        adapter.notifyDataChanged();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        recyclerView.setRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    public void addLoadMoreFooter(LoadMoreCallback callback) {
        // Registers the callback together with the view_more_noshow footer layout.
        adapter.setLoadMoreFooter(R.layout.view_more_noshow, callback);
    }
}
