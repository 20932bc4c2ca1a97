/*
 * Back-button listener that passes the clicked view to TestChartsActivity.onCloseClicked, which
 * removes the latest posted refresh and append tasks and then finishes the activity.
 */
package com.tencent.oscar.module_ui.test.charts;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

  private final TestChartsActivity activity;

  private CloseClickListener(TestChartsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(TestChartsActivity activity) {
    return new CloseClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.onCloseClicked(v);
  }
}
