/*
 * Shows a paged, vertically scrolling ranking of the user's friends, with pull-to-refresh. Each
 * page is requested through UserApi with an attach-info cursor. The answer arrives as a
 * FriendRankResponse event on the default event bus and is matched by the id that UserApi returns.
 * A refresh resets the cursor and replaces the list. Scrolling to the end requests the next page,
 * until a page comes back empty. The refreshing and loadingMore flags record which kind of request
 * is in flight.
 */
package com.tencent.oscar.module.main.profile;

import DALNELOR.stGetFriendRankListRsp;

import CALNEBEX.stMetaFriendRankItem;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FriendRankResponse;

import java.util.ArrayList;
import java.util.HashSet;

public class FriendsRankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private FriendsRankingAdapter adapter;
    /**
     * Paging cursor: empty on refresh to get the first page, then replaced by each successful
     * response's attach_info and sent with the next page request.
     */
    private String attachInfo;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private boolean refreshing;
    ArrayList<stMetaFriendRankItem> rankList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Set when the last page received had no items; loadMoreIfNeeded stops asking for more while
     * it is true.
     */
    private boolean lastPageEmpty;
    private boolean loadingMore;
    /**
     * Ids of requests still awaiting their FriendRankResponse event. Events with any other id are
     * ignored.
     */
    private HashSet<Long> pendingRequests = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_ranking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThreadPoolManager.getDefaultEventBus().register(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ranking_swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.ranking_list);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendsRankingAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new FriendsRankingScrollListener(this));
        onRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        attachInfo = "";
        setRefreshing(true);
        // Dropping older ids means late responses to earlier requests are ignored, so they cannot
        // mix into the new list.
        pendingRequests.clear();
        pendingRequests.add(UserApi.getFriendRankList(attachInfo));
    }

    public void onEventMainThread(FriendRankResponse request) {
        if (pendingRequests.contains(request.requestId)) {
            if (refreshing && !DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            }
            if (request.isSuccess && request.response != null) {
                stGetFriendRankListRsp response = request.response;
                attachInfo = response.attach_info;
                if (response.rank_list != null) {
                    lastPageEmpty = response.rank_list.isEmpty();
                    // A refresh response replaces the old items instead of adding to them.
                    if (refreshing && !rankList.isEmpty()) {
                        rankList.clear();
                    }
                    rankList.addAll(response.rank_list);
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs, and clears both flags, even on failure, so the spinner stops and later loads
            // can start.
            adapter.notifyDataSetChanged();
            setRefreshing(false);
            loadingMore = false;
            // After a success, checks again at once, so a first page shorter than the screen still
            // leads to the next page being requested.
            if (request.isSuccess) {
                loadMoreIfNeeded();
            }
            pendingRequests.remove(request.requestId);
        }
    }

    private void setRefreshing(final boolean refreshing) {
        this.refreshing = refreshing;
        // The flag changes at once, but the swipe indicator change is posted to the layout rather
        // than applied directly.
        refreshLayout.post(new FriendsRankingRefreshRunnable(this, refreshing));
    }

    final void loadMoreIfNeeded() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        // With 20 items, last visible position 19 >= 19 requests the next page, while position 15
        // does not. The list must also be non-empty, the last page non-empty, and no load already
        // running.
        if (lastVisibleItem >= totalItemCount - 1 && !rankList.isEmpty() && !lastPageEmpty && !loadingMore) {
            pendingRequests.add(UserApi.getFriendRankList(attachInfo));
            loadingMore = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadPoolManager.getDefaultEventBus().unregister(this);
    }
}
