package com.tencent.oscar.module_ui.charts.view.impl;

import android.support.design.widget.AppBarLayout;
import android.view.View;

class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    final ChartViewImpl chartView;
    /**
     * Its own buffer, so that chartView.location, the toolbar reference position, is never
     * overwritten here.
     */
    int[] location;

    OffsetChangedListener(ChartViewImpl chartView) {
        this.chartView = chartView;
        this.location = new int[2];
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        chartView.coverInfoContainer.getLocationOnScreen(location);
        // Only screen y values are compared. Before the first layout, chartView.location is 0,0, so
        // the cover info stays visible unless it sits at or above the top of the screen.
        if (location[1] <= chartView.location[1]) {//cover说明已经移动到topInfo下方
            chartView.setViewVisibility(chartView.coverInfoContainer, View.INVISIBLE);
            chartView.setViewVisibility(chartView.topInfoContainer, View.VISIBLE);
        } else {
            chartView.setViewVisibility(chartView.coverInfoContainer, View.VISIBLE);
            chartView.setViewVisibility(chartView.topInfoContainer, View.INVISIBLE);
        }
    }
}
