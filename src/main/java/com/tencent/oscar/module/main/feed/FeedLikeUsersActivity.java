package com.tencent.oscar.module.main.feed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.main.profile.UserListAdapter;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.UserListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过的人: the users who liked the feed named by the "feed_id" extra, paged by the attach info of
 * each answer. "feed_like_count" gives the count shown in the title until the list arrives.
 */
public class FeedLikeUsersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    private UserListAdapter adapter;
    private TextView noContentTipView;
    private final ArrayList<User> users = new ArrayList<>();

    String feedId;
    String attachInfo;
    long refreshRequestId = -1;
    long loadMoreRequestId = -1;
    boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_layout);
        translucentStatusBar();

        feedId = getIntent().getStringExtra("feed_id");
        int likeCount = getIntent().getIntExtra("feed_like_count", 0);

        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            String text = getString(R.string.user_list_title_feed_like_users);
            title.setText(likeCount > 0 ? text + " " + likeCount : text);
        }
        findViewById(R.id.back).setOnClickListener(FeedLikeUsersBackClickListener.create(this));
        findViewById(R.id.user_list_invite_friends_layout).setVisibility(View.GONE);
        findViewById(R.id.wx_friends_auth_layout).setVisibility(View.GONE);
        noContentTipView = (TextView) findViewById(R.id.user_list_no_content_tip_text);
        noContentTipView.setText("");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_list_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserListAdapter(true, users);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new FeedLikeUsersScrollListener(this, layoutManager));

        // Unregistered in onDestroy.
        ThreadPoolManager.getDefaultEventBus().register(this);
        refreshLayout.post(new FeedLikeUsersRefresher(this));
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    final void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        new FeedLikeUsersRefresher(this).run();
    }

    /**
     * The refresh answer replaces the list and a load-more answer is appended; answers to other
     * requests are ignored. The keyword of the answer carries the attach info of the next page.
     */
    public void onEventMainThread(UserListResponse event) {
        boolean refresh = event.requestId == refreshRequestId;
        if (!refresh && event.requestId != loadMoreRequestId) {
            return;
        }
        if (refresh) {
            refreshRequestId = -1;
            refreshLayout.setRefreshing(false);
        } else {
            loadMoreRequestId = -1;
            loadingMore = false;
        }
        if (!event.isSuccess) {
            ToastUtils.show(this, getString(R.string.tip_net_work_error));
            return;
        }
        attachInfo = event.attachInfo;
        List<User> page = event.response;
        if (refresh) {
            users.clear();
        }
        if (!ListUtils.isEmpty(page)) {
            users.addAll(page);
        }
        adapter.notifyDataSetChanged();
        noContentTipView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
