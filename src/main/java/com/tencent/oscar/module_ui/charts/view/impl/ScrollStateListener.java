/*
 * Continues the scroll-to-my-rank sequence each time the list comes to rest. While isScrollingToMe
 * is set, an idle state after a corrective scroll triggers the highlight, and any other idle state
 * triggers centerItem. All other scroll states are ignored.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {

    final ChartViewImpl chartView;

    ScrollStateListener(ChartViewImpl chartView) {
        this.chartView = chartView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE://停止
                if (chartView.isScrollingToMe) {
                    if (chartView.needsFinalScroll) {
                        chartView.highlightItem(chartView.myRankPosition);
                    } else {
                        chartView.centerItem(chartView.myRankPosition);
                    }
                }
                break;
            default:
                break;
        }
    }
}
