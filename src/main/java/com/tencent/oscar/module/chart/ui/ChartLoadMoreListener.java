/*
 * Load-more footer handler that asks the activity for the next chart page, passing the last stored
 * attach_info as the cursor with load kind 1.
 */
package com.tencent.oscar.module.chart.ui;

import com.tencent.oscar.base.easyrecyclerview.adapter.LoadMoreCallback;

class ChartLoadMoreListener implements LoadMoreCallback {

    final UserChartActivity activity;

    ChartLoadMoreListener(UserChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.requestChart(activity.attachInfo, 1);
    }
}
