package com.tencent.oscar.module_ui.charts.view.impl;

import android.view.View;

/**
 * Forwards banner taps to ChartViewImpl.onMyRankingClick. It keeps a reference to the chart view for
 * as long as the banner holds this listener.
 */
final class ScrollToMyRankClickListener implements View.OnClickListener {
    private final ChartViewImpl chartView;

    private ScrollToMyRankClickListener(ChartViewImpl chartView) {
        this.chartView = chartView;
    }

    public static View.OnClickListener create(ChartViewImpl chartView) {
        return new ScrollToMyRankClickListener(chartView);
    }

    @Override
    public void onClick(View v) {
        chartView.onMyRankingClick(v);
    }
}
