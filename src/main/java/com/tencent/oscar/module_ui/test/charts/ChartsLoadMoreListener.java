/*
 * Load-more callback given to the presenter's footer; each request goes to
 * TestChartsActivity.onLoadMore, which posts a task that adds ten more rows after one second.
 */
package com.tencent.oscar.module_ui.test.charts;

import com.tencent.oscar.base.easyrecyclerview.adapter.LoadMoreCallback;

final class ChartsLoadMoreListener implements LoadMoreCallback {

  private final TestChartsActivity activity;

  private ChartsLoadMoreListener(TestChartsActivity activity) {
    this.activity = activity;
  }

  public static LoadMoreCallback create(TestChartsActivity activity) {
    return new ChartsLoadMoreListener(activity);
  }

  @Override
  public void onLoadMore() {
    activity.onLoadMore();
  }
}
