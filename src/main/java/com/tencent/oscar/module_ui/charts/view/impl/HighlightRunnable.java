/*
 * Deferred call to ChartViewImpl.flashItem with a fixed position and color. highlightItem posts it
 * to the UI thread, so the flash starts after the current message has been handled.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

final class HighlightRunnable implements Runnable {
    private final ChartViewImpl chartView;
    private final int position;
    private final int color;

    private HighlightRunnable(ChartViewImpl chartView, int position, int color) {
        this.chartView = chartView;
        this.position = position;
        this.color = color;
    }

    public static Runnable create(ChartViewImpl chartView, int position, int color) {
        return new HighlightRunnable(chartView, position, color);
    }

    @Override
    public void run() {
        chartView.flashItem(position, color);
    }
}
