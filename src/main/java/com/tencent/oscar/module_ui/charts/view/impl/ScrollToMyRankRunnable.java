/*
 * Runnable that calls ChartViewImpl.scrollToMyRank. onMyRankingClick posts it with a 50 ms delay
 * after stopping the list's current scroll.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

final class ScrollToMyRankRunnable implements Runnable {
    private final ChartViewImpl chartView;

    private ScrollToMyRankRunnable(ChartViewImpl chartView) {
        this.chartView = chartView;
    }

    public static Runnable create(ChartViewImpl chartView) {
        return new ScrollToMyRankRunnable(chartView);
    }

    @Override
    public void run() {
        chartView.scrollToMyRank();
    }
}
