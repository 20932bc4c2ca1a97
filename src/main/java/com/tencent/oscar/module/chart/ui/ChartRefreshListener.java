/*
 * Pull-to-refresh handler for the chart list, made through a static factory; each refresh gesture
 * calls the activity's refresh, which issues a chart request with load kind 2 and no cursor.
 */
package com.tencent.oscar.module.chart.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class ChartRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final UserChartActivity activity;

    private ChartRefreshListener(UserChartActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(UserChartActivity activity) {
        return new ChartRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
