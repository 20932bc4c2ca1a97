/*
 * Test screen that drives the chart presenter with fake rows, using two-second and one-second
 * UI-thread delays in place of loading. Small listener and task classes hold the activity and call
 * its package-private methods: refresh and start go through scheduleRefresh, load-more goes
 * through scheduleAppend, and close removes both pending tasks. The first load is scheduled with a
 * false flag, so the screen ends on the empty view, and tapping that view schedules a true refresh
 * that fills ten rows.
 */
package com.tencent.oscar.module_ui.test.charts;

import CALNEBEX.stMetaPerson;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.tencent.component.utils.UiThreadUtils;
import com.tencent.oscar.module_ui.charts.view.ChartView;
import com.tencent.oscar.module_ui.charts.view.impl.ChartViewImpl;
import com.tencent.oscar.module_ui.charts.view.impl.RankAdapter;
import com.tencent.oscar.module_ui.test.TestBasePresenterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestChartsActivity extends TestBasePresenterActivity<ChartView> {

    private static final String TAG = TestChartsActivity.class.getSimpleName();

    /**
     * Last rank handed out by buildPersons, shared by refresh and append batches; reset to 0 when
     * a refresh is scheduled, not when it runs.
     */
    private int rankCounter=0;
    /**
     * Latest posted tasks, kept so onCloseClicked can remove them from the UI thread queue before
     * finishing.
     */
    private Runnable pendingRefresh;
    private Runnable pendingAppend;

    private RankAdapter adapter;

    @Override
    protected Class<? extends ChartView> getPresenterClass() {
        return ChartViewImpl.class;
    }

    @Override
    protected void setupViews() {
        adapter = presenter.getAdapter();
        // 加载更多
        presenter.showMoreFooter(ChartsLoadMoreListener.create(this));

        // 刷新
        SwipeRefreshLayout.OnRefreshListener refreshListener = ChartsRefreshListener.create(this);
        presenter.setOnRefreshListener(refreshListener);

        // The indicator goes on now; the false-flag refresh two seconds later ends it through
        // hideLoading.
        presenter.setRefreshing(true);
        scheduleRefresh(false);
        adapter.setOnItemClickListener(new ChartsItemClickListener(this));
        presenter.setBackClickListener(CloseClickListener.create(this));
        presenter.setEmptyClickListener(StartClickListener.create(this));
    }

    final void onLoadMore(){
      scheduleAppend();
    }
    final void onRefreshRequested(){
      scheduleRefresh(true);
    }
    void onCloseClicked(View v){
      UiThreadUtils.removeCallbacks(this.pendingRefresh);
      UiThreadUtils.removeCallbacks(this.pendingAppend);

      finish();
    }

    void onStartClicked(View v){
      scheduleRefresh(true);
      presenter.setRefreshing(true);
    }

    private void scheduleRefresh(boolean refreshFlag){
      rankCounter=0;
      this.pendingRefresh= DelayedRefreshTask.create(this,refreshFlag);
      UiThreadUtils.postDelayed(this.pendingRefresh,2000L);
    }

    void applyRefresh(boolean success){
      // True comes from a pulled or started refresh and fills the list; false is used only by the
      // initial load in setupViews and shows the empty view.
      if(success) {
        showChartData();
      }else{
        hideLoading();
      }
    }

    private void hideLoading() {
      presenter.setRefreshing(false);
      presenter.showEmptyView(null);
    }

    private void showChartData() {
        adapter.clear();
        adapter.addAll(buildPersons(10));
        presenter.showMyRanking("5000",15);
        if(adapter.getCount()>=100){
          presenter.clearList();
        }
    }

    private void scheduleAppend() {
      this.pendingAppend=AppendTask.create(this);
      UiThreadUtils.postDelayed(this.pendingAppend,1000L);
    }

    final void appendRandomly() {
        // the random outcome is not used; data is always appended
        new Random().nextBoolean();
        appendChartData();
    }

    private void resetTitle() {
        presenter.showLoadFinished(null);
    }

    private void appendChartData() {
        adapter.addAll(buildPersons(10));
        if(adapter.getCount()>=100){
          presenter.clearList();
        }
    }

    private List<stMetaPerson> buildPersons(int size) {
        List<stMetaPerson> persons = new ArrayList<>();
        // Each row takes the next rank, so after a refresh ranks run 1 to 10 and the first append
        // adds 11 to 20; nickname suffix and score use the batch index, giving scores 20000 to
        // 29000 in every batch.
        for (int i = 0; i < size; ++i) {
            rankCounter++;
            stMetaPerson person = new stMetaPerson();
            person.chartRank = rankCounter;
            person.nick = "昵称——" + i;
            person.chartScore = 1000 * i + 20000;
            persons.add(person);
        }
        return persons;
    }

}
