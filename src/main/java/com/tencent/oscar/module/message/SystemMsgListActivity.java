package com.tencent.oscar.module.message;

import CALNEBEX.stMetaChatItem;
import DALNELOR.stGetChatItemListRsp;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.utils.Logger;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.rsp.ChatItemListResponse;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 系统消息: the items of the chat named by the "chater_id" extra, newest first, paged by the attach
 * info of each answer. Opening the screen clears the chat's unread count.
 */
public class SystemMsgListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SystemMsgListActivity.class.getSimpleName();

    SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private SystemMsgAdapter adapter;
    private View emptyView;

    final ArrayList<stMetaChatItem> items = new ArrayList<>();
    /**
     * Ids of requests still awaiting their answer; answers with other ids are ignored.
     */
    private final HashSet<Long> pendingIds = new HashSet<>();
    private long refreshRequestId = -1;
    String chatId;
    private String attachInfo = "";
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user list screen's layout: a title bar with back, a refreshable list and an empty tip.
        setContentView(R.layout.activity_user_list_layout);
        translucentStatusBar();

        chatId = getIntent().getStringExtra("chater_id");

        ((TextView) findViewById(R.id.title)).setText("系统消息");
        findViewById(R.id.back).setOnClickListener(SystemMsgBackClickListener.create(this));
        findViewById(R.id.user_list_invite_friends_layout).setVisibility(View.GONE);
        findViewById(R.id.wx_friends_auth_layout).setVisibility(View.GONE);
        emptyView = findViewById(R.id.user_list_no_content_tip_text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_list_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_list_recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SystemMsgAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new SystemMsgScrollListener(this));

        // Unregistered in onDestroy.
        ThreadPoolManager.getDefaultEventBus().register(this);

        onRefresh();
        if (chatId != null) {
            LifePlayApplication.getMessageBusiness().resetUnreadMsgNum(chatId);
        }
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
        if (chatId == null) {
            Logger.w(TAG, "no chat id");
            setRefreshing(false);
            return;
        }
        refreshRequestId = LifePlayApplication.getMessageBusiness().requestChatItemList(chatId, "", false);
        pendingIds.add(refreshRequestId);
        setRefreshing(true);
    }

    /**
     * Asks for the next page once the last row is visible, unless the list is finished or a page is
     * already on its way.
     */
    final void loadMoreIfNeeded() {
        if (chatId == null || finished || !pendingIds.isEmpty() || items.isEmpty()) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            pendingIds.add(LifePlayApplication.getMessageBusiness().requestChatItemList(chatId, attachInfo, false));
        }
    }

    public void onEventMainThread(ChatItemListResponse event) {
        if (!pendingIds.remove(event.requestId)) {
            return;
        }
        boolean refresh = event.requestId == refreshRequestId;
        if (refresh) {
            refreshRequestId = -1;
            setRefreshing(false);
            if (!DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            }
        }
        if (event.isSuccess && event.response != null) {
            stGetChatItemListRsp rsp = event.response;
            attachInfo = rsp.attach_info;
            finished = rsp.is_finished;
            if (refresh) {
                items.clear();
            }
            if (rsp.chat_items != null) {
                items.addAll(rsp.chat_items);
            }
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setRefreshing(boolean refreshing) {
        refreshLayout.post(new SystemMsgRefreshRunnable(this, refreshing));
    }
}
