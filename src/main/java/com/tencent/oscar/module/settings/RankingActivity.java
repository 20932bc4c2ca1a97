/*
 * Shows a ranked feed list with pull-to-refresh, where a load runs asynchronously and its result
 * comes back as an event. onCreate registers on the event bus before calling onRefresh, so the
 * first response is not missed. onRefresh posts a RankingLoadTask onto the refresh layout. The
 * matching RankingResponseEvent replaces the feeds, refreshes the adapter and stops the spinner,
 * and onDestroy unregisters from the bus.
 */
package com.tencent.oscar.module.settings;

import DALNELOR.stGetFeedListRsp;

import CALNEBEX.stMetaFeed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.utils.eventbus.EventBusManager;
import com.tencent.oscar.utils.eventbus.events.response.RankingResponseEvent;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    SwipeRefreshLayout swipeRefreshLayout;
    List<stMetaFeed> feeds;
    private RecyclerView rankingList;
    private RankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EventBusManager.getInstance().register(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ranking_swipe_refresh);
        rankingList = (RecyclerView) findViewById(R.id.ranking_list);
        swipeRefreshLayout.setOnRefreshListener(this);
        feeds = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rankingList.setLayoutManager(llm);
        adapter = new RankingAdapter(this);
        rankingList.setAdapter(adapter);
        // Starts the first load as if the user had pulled to refresh.
        onRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onRefresh() {
        // post() queues the task on the view's UI thread message queue and does not run it inline;
        // the task is handed this activity.
        swipeRefreshLayout.post(new RankingLoadTask(this));
    }

    @NonNull
    public void onEventMainThread(RankingResponseEvent e) {
        // Only handle responses to requests made by this activity
        if (e.uniqueId == hashCode()) {
            feeds.clear();
            // The cast assumes e.data holds an stGetFeedListRsp; any other type throws
            // ClassCastException here.
            feeds.addAll(((stGetFeedListRsp) e.data).feeds);
            adapter.notifyDataSetChanged();
            // Clears the spinner for both pull-started and initial loads.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops responses from reaching a destroyed activity.
        EventBusManager.getInstance().unregister(this);
    }
}
