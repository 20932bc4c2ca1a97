/*
 * Task posted two seconds after a refresh is scheduled; it keeps the flag given at scheduling and
 * passes it to applyRefresh, where true fills ten rows and false shows the empty view.
 */
package com.tencent.oscar.module_ui.test.charts;

final class DelayedRefreshTask implements Runnable {

  private final TestChartsActivity activity;
  private final boolean refreshFlag;

  private DelayedRefreshTask(TestChartsActivity activity, boolean refreshFlag) {
    this.activity = activity;
    this.refreshFlag = refreshFlag;
  }

  public static Runnable create(TestChartsActivity activity, boolean refreshFlag) {
    return new DelayedRefreshTask(activity, refreshFlag);
  }

  @Override
  public void run() {
    activity.applyRefresh(refreshFlag);
  }
}
