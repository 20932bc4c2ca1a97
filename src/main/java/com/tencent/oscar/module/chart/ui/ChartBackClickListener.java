/*
 * Back-button click handler for the chart screen: a static factory wraps the activity, and each
 * click is forwarded to its onBackClicked, which runs the same path as the system back key.
 */
package com.tencent.oscar.module.chart.ui;

import android.view.View;

final class ChartBackClickListener implements View.OnClickListener {

    private final UserChartActivity activity;

    private ChartBackClickListener(UserChartActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserChartActivity activity) {
        return new ChartBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
