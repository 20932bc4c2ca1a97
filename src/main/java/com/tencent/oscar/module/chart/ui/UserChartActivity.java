/*
 * Shows the user chart screen: onCreate builds the chart view, wires the listeners and registers
 * on the default event bus, then issues the first request and paints any cached chart at once.
 * Requests go through requestChart, which records the request id and a ChartDataCallback for the
 * load kind. Server responses arrive in onEventMainThread and are handed to that callback. The
 * fields chartRequestId, loading, finished and attachInfo are shared with the callback and the
 * listeners and decide which requests may start. Leaving the screen posts the top five rows on the
 * event bus.
 */
package com.tencent.oscar.module.chart.ui;

import DALNELOR.stGetUserChartRsp;

import android.os.Bundle;
import android.view.View;

import com.qq.taf.jce.JceInputStream;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.chat.UserChartApi;
import com.tencent.oscar.module_ui.charts.view.impl.ChartViewImpl;
import com.tencent.oscar.module_ui.charts.view.impl.RankAdapter;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.PersonListHolder;
import com.tencent.oscar.utils.executor.response.UserChartResponse;
import com.tencent.oscar.widget.pager.Callback;

import java.util.Map;

public class UserChartActivity extends BaseActivity {

    /**
     * Id of the newest chart request; zero means none has been issued, which is what lets the
     * first load run.
     */
    long chartRequestId = 0;
    boolean loading = false;
    boolean finished = false;

    ChartViewImpl chartLayout;
    RankAdapter chartAdapter;
    Map<String, String> attachInfo = null;

    /**
     * Callback for the newest request, replaced only when the API returns a positive id.
     */
    private Callback<UserChartResponse> chartDataCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chartLayout = new ChartViewImpl();
        chartLayout.createView(getLayoutInflater(), null, getSupportFragmentManager());
        View view = chartLayout.getView();
        setContentView(view);
        setupListeners();
        loadCachedChart();
    }

    @Override
    public void onDestroy() {
        if (chartLayout != null) {
            chartLayout.release();
        }
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        doFinish();
        super.onBackPressed();
    }

    protected void setupListeners() {
        chartAdapter = chartLayout.getAdapter();
        chartLayout.setOnRefreshListener(ChartRefreshListener.create(this));
        chartAdapter.setItemClickListener(new ChartItemClickListener(this));
        chartLayout.setBackClickListener(ChartBackClickListener.create(this));
        chartLayout.showMoreFooter(new ChartLoadMoreListener(this));
        // Registration makes this activity receive UserChartResponse events in onEventMainThread;
        // onDestroy unregisters it.
        ThreadPoolManager.getDefaultEventBus().register(this);
    }

    final void refresh() {
        loadNextPage();
    }

    final void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadCachedChart() {
        requestChart(null, 0);
    }

    private void loadNextPage() {
        requestChart(null, 2);
    }

    // position: 0 首次加载, 1 加载更多, 2 下拉刷新
    void requestChart(final Map<String, String> mapExtra, final int position) {
        // Once any request has received a positive id, first load (0) is refused, and load-more
        // (1) stops after the server reported the end; refresh (2) has no such gate.
        if ((position == 0 && chartRequestId > 0)
                || (position == 1 && finished)) {
            return;
        }
        // While a request is in flight, every kind is refused; ChartDataCallback clears the flag
        // when the matching response arrives.
        if (loading) {
            return;
        }
        long requestId = UserChartApi.getUserChart(mapExtra);
        // A non-positive id leaves the previous id, callback and loading flag unchanged.
        if (requestId > 0) {
            chartRequestId = requestId;
            loading = true;
            chartDataCallback = new ChartDataCallback(this, position);
        }
        // The cached copy is painted right after the network request is issued, so the screen is
        // filled before the response arrives; ChartDataCallback replaces it later if the server
        // sends rows.
        if (position == 0) {
            // The bytes are stored by ChartDataCallback from a successful, non-empty first load or
            // refresh, and they are parsed back into the same Jce response type.
            byte[] out = RawDataCache.getInstance().get("KEY_USER_CHART");
            if (out != null) {
                stGetUserChartRsp response = new stGetUserChartRsp();
                JceInputStream jis = new JceInputStream(out);
                response.readFrom(jis);
                if (!ListUtils.isEmpty(response.usersOnChart)) {
                    attachInfo = response.attach_info;
                    chartAdapter.clear();
                    chartAdapter.addAll(response.usersOnChart);
                    if (response.loginPerson != null) {
                        Logger.info("UserChartActivity", "u: " + LifePlayApplication.getCurrUser().uid + ", loginUid: " + response.loginPerson.id);
                        chartLayout.showMyRanking(String.valueOf(response.loginPerson.chartScore), response.loginPerson.chartRank);
                    }
                    if (response.coverImage != null) {
                        chartLayout.showCover(response.coverImage);
                    }
                }
            }
        }
    }

    public void onEventMainThread(UserChartResponse event) {
        // Before the first accepted request there is no callback, and the event is dropped.
        if (chartDataCallback != null) {
            chartDataCallback.accept(event);
        }
    }

    public void doFinish() {
        Logger.info("UserChartActivity", "doFinish");
        if (chartAdapter != null
                && chartAdapter.getData() != null) {
            // At most the first five rows are handed back: with 12 rows, subList(0, 5) posts
            // indices 0 to 4, and with 3 rows all three go; without an adapter or data, a holder
            // with null is posted.
            if (chartAdapter.getItemCount() <= 5) {
                ThreadPoolManager.getDefaultEventBus().post(new PersonListHolder(chartAdapter.getData()));
            } else {
                ThreadPoolManager.getDefaultEventBus().post(new PersonListHolder(chartAdapter.getData().subList(0, 5)));
            }
        } else {
            ThreadPoolManager.getDefaultEventBus().post(new PersonListHolder(null));
        }
    }
}
