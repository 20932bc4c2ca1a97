// Stand-in for the RecyclerViewPager widget (com.lsjwzh.widget.recyclerviewpager): a support
// library RecyclerView that settles on whole pages. Page snapping and single-page flings come from
// the support library's PagerSnapHelper; smoothScrollToPosition(position, duration) scrolls to a
// page in a given time, and isAutoScrolling() tells whether such a scroll is still running.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private boolean singlePageFling = true;
    private boolean autoScrolling;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
    }

    /** Runs before the scroll listeners hear the state, so they see a settled scroll as settled. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            autoScrolling = false;
        }
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public float getTriggerOffset() {
        return triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public float getFlingFactor() {
        return flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public boolean isSinglePageFling() {
        return singlePageFling;
    }

    /** Adapter position of the page that is, or is about to be, shown; -1 without pages. */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? -1 : getChildAdapterPosition(snapView);
    }

    /** True while a scroll started by smoothScrollToPosition(int, int) has not settled. */
    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /** Scrolls to the page at position, taking about durationMs to get there. */
    public void smoothScrollToPosition(int position, final int durationMs) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || position < 0) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                int extent = Math.max(1, Math.max(getHeight(), getWidth()));
                return (float) durationMs / extent;
            }
        };
        scroller.setTargetPosition(position);
        autoScrolling = true;
        layoutManager.startSmoothScroll(scroller);
    }
}
