/*
 * Empty-view click listener that calls TestChartsActivity.onStartClicked, which schedules a
 * refresh that fills the list and turns the refresh indicator on.
 */
package com.tencent.oscar.module_ui.test.charts;

import android.view.View;

final class StartClickListener implements View.OnClickListener {

  private final TestChartsActivity activity;

  private StartClickListener(TestChartsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(TestChartsActivity activity) {
    return new StartClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.onStartClicked(v);
  }
}
