/*
 * Delayed task that TestChartsActivity posts when more rows are requested; running it calls
 * appendRandomly, which adds another ten chart rows.
 */
package com.tencent.oscar.module_ui.test.charts;

final class AppendTask implements Runnable {

  private final TestChartsActivity activity;

  private AppendTask(TestChartsActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(TestChartsActivity activity) {
    return new AppendTask(activity);
  }

  @Override
  public void run() {
    activity.appendRandomly();
  }
}
