/*
 * Swipe-to-refresh listener; each pull calls TestChartsActivity.onRefreshRequested, which resets
 * the rank counter and, two seconds later, replaces the list with ten fresh rows.
 */
package com.tencent.oscar.module_ui.test.charts;

import android.support.v4.widget.SwipeRefreshLayout;

final class ChartsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  private final TestChartsActivity activity;

  private ChartsRefreshListener(TestChartsActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(TestChartsActivity activity) {
    return new ChartsRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    activity.onRefreshRequested();
  }
}
