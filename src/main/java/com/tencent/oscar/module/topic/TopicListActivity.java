/*
 * Shows topics in a RecyclerView with a swipe-to-refresh layout. requestTopics serves both a fresh
 * load and a load-more. Requests go out through DiscoveryRequests, and TopicListResponse events
 * from the event bus go to the callback made for the latest request. Most fields are
 * package-visible; within this class only requestTopics writes loading, requestId and
 * topicListCallback.
 */
package com.tencent.oscar.module.topic;

import CALNEBEX.stMetaTopic;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.module.chat.discovery.DiscoveryRequests;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.TopicListResponse;
import com.tencent.oscar.widget.DividerItemDecoration;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;

public class TopicListActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    boolean loading, finished;
    long requestId;
    Callback<TopicListResponse> topicListCallback;
    String keyword;

    RecyclerView.Adapter<TopicItemViewHolder> adapter = new TopicListAdapter(this);
    ArrayList<stMetaTopic> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_topic_list_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.topic_list_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new TopicListRefreshListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.topic_list_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(null, (int) getResources().getDimension(R.dimen.topic_list_divider_height), 1));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TopicListScrollListener(this));
        // Registered before the first request is posted, so its response has a subscriber.
        ThreadPoolManager.getDefaultEventBus().register(this);
        // Posting to the refresh layout defers the first load until the view is attached.
        refreshLayout.post(new TopicListInitialLoader(this));
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * A load-more is dropped while a request is loading or once finished is set. A fresh load
     * always goes out with an empty keyword, while load-more passes the stored keyword. Each call
     * replaces requestId and the callback, so every later event goes to the newest request's
     * callback.
     */
    final void requestTopics(boolean loadMore) {
        if (loadMore && (finished || loading)) {
            return;
        }

        loading = true;
        requestId = DiscoveryRequests.requestTopicList(loadMore ? keyword : "");
        topicListCallback = new TopicListResponseCallback(this, loadMore);

    }


    @SuppressWarnings("unused") //event bus call back
    @MainThread
    public void onEventMainThread(TopicListResponse event) {
        // Events arriving before any request has been made are ignored.
        if (topicListCallback != null) {
            topicListCallback.accept(event);
        }
    }
}
