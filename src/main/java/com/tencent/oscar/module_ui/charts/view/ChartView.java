/*
 * Defines what a presenter can ask of the chart screen: access to the list and clearing it,
 * refresh and load-more hooks, back and empty-view taps, and the my-ranking banner. ChartViewImpl
 * is the implementation shown.
 */
package com.tencent.oscar.module_ui.charts.view;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;

import com.tencent.oscar.base.easyrecyclerview.adapter.LoadMoreCallback;
import com.tencent.oscar.base.view.BaseView;
import com.tencent.oscar.module_ui.charts.view.impl.RankAdapter;

public interface ChartView extends BaseView {
    RankAdapter getAdapter();

    void clearList();

    void setOnRefreshListener(OnRefreshListener listener);

    void setBackClickListener(View.OnClickListener backClickListener);

    void setRefreshing(boolean refreshing);

    void showMoreFooter(LoadMoreCallback loadMoreCallback);

    /**
     * ChartViewImpl only marks loading as finished; it shows neither errMsg nor any other text.
     */
    void showLoadFinished(String errMsg);

    void setEmptyClickListener(View.OnClickListener listener);

    void showEmptyView(String errMsg);

    /**
     * position is a 1-based rank. ChartViewImpl hides the banner when position is outside 1 to
     * 100.
     */
    void showMyRanking(String nickname, int position);
}
