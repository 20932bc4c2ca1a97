package com.tencent.oscar.base.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.oscar.base.easyrecyclerview.adapter.EasyRecyclerAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a progress view shown until the adapter first
 * reports data, and an empty view shown while an EasyRecyclerAdapter has no rows and was asked to
 * show it (showEmptyLayout).
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private View emptyView;

    private RecyclerView.Adapter adapter;
    private boolean waitingForData;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            waitingForData = false;
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setClipToPadding(false);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = android.view.Gravity.CENTER;
        addView(progressView, progressParams);

        TextView empty = new TextView(context);
        empty.setGravity(android.view.Gravity.CENTER);
        setEmptyView(empty);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeRefreshLayout;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Replaces the empty view (shown centred over the list).
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        setAdapterInternal(adapter, false);
    }

    /**
     * Like setAdapter, and shows the progress view until the adapter first reports a change.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapterInternal(adapter, true);
    }

    private void setAdapterInternal(RecyclerView.Adapter newAdapter, boolean withProgress) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = newAdapter;
        recyclerView.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(observer);
        }
        waitingForData = withProgress;
        updateViews();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    private void updateViews() {
        progressView.setVisibility(waitingForData ? VISIBLE : GONE);
        boolean empty = !waitingForData && adapter instanceof EasyRecyclerAdapter
                && ((EasyRecyclerAdapter) adapter).isEmptyLayoutShown();
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }

    /**
     * Pull-to-refresh calls listener; null turns pulling off.
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(listener != null);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setClipToPadding(clipToPadding);
    }
}
