/*
 * Records the toolbar's on-screen position into chartView.location once. On the first global
 * layout it unregisters itself, using the method name from API 16 on or the older one before it,
 * and then reads the position.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

import android.os.Build;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChartViewImpl chartView;

    GlobalLayoutListener(ChartViewImpl chartView) {
        this.chartView = chartView;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= 16) {
            chartView.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            chartView.toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        chartView.toolbar.getLocationOnScreen(chartView.location);
    }
}
