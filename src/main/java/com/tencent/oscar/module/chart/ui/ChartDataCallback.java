/*
 * Applies one chart response to the chart screen, with the behaviour chosen by the load kind the
 * callback was built for: first load and pull refresh replace the rows and cache the raw response,
 * while load-more appends. It writes the activity's loading, attachInfo and finished fields, which
 * requestChart reads to decide whether another request may start.
 */
package com.tencent.oscar.module.chart.ui;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.response.UserChartResponse;
import com.tencent.oscar.widget.pager.Callback;

class ChartDataCallback implements Callback<UserChartResponse> {

    final UserChartActivity activity;
    final int position;

    ChartDataCallback(UserChartActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void accept(UserChartResponse event) {
        // Only the newest request counts: a response whose id differs from the activity's
        // chartRequestId is stale and is dropped without touching the loading flag.
        if (activity.chartRequestId != event.requestId) {
            return;
        }
        activity.loading = false;
        activity.chartLayout.setRefreshing(false);
        if (event.response == null) {
            activity.chartLayout.showEmptyView((String) null);
            Logger.error("UserChartActivity", "event data null");
            return;
        }
        // The paging cursor is stored before the success check, so the next load-more sends
        // whatever attach_info came back, even from a failed response.
        activity.attachInfo = event.response.attach_info;
        if (event.isSuccess) {
            if (position == 0 || position == 2) {
                // An empty list on first load or refresh leaves the rows already shown, cached or
                // earlier, and does not overwrite the cache.
                if (!ListUtils.isEmpty(event.response.usersOnChart)) {
                    RawDataCache.getInstance().put("KEY_USER_CHART", event.response.toByteArray());
                    activity.chartAdapter.clear();
                    activity.chartAdapter.addAll(event.response.usersOnChart);
                }

                if (event.response.loginPerson != null) {
                    Logger.info("UserChartActivity", "u: " + LifePlayApplication.getCurrUser().uid + ", loginUid: " + event.response.loginPerson.id);
                    activity.chartLayout.showMyRanking(String.valueOf(event.response.loginPerson.chartScore), event.response.loginPerson.chartRank);
                }

                if (event.response.coverImage != null) {
                    activity.chartLayout.showCover(event.response.coverImage);
                }
            } else if (position == 1) {
                if (!ListUtils.isEmpty(event.response.usersOnChart)) {
                    activity.chartAdapter.addAll(event.response.usersOnChart);
                }
            }
            // Any isFinished above zero blocks further load-more in requestChart; the rows stay and
            // only the load-more footer goes.
            activity.finished = event.response.isFinished > 0;
            if (activity.finished) {
                activity.chartLayout.showLoadFinished("");
            }
        } else {
            // A failed load-more ends the footer; a failed first load or refresh only stops the
            // spinner, as done above.
            if (position == 1) {
                activity.chartLayout.showLoadFinished("");
            }
        }
    }
}
