package com.tencent.oscar.module.message.chat;

import CALNEBEX.stMetaChatItem;
import DALNELOR.stGetChatItemListRsp;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.rsp.ChatItemListResponse;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Message list screen: the items of the current user's "ntc" chat, whose unread count the message
 * tab shows on this screen's row. It pages and refreshes like ChatDetailActivity but has no input
 * box.
 */
public class ChatListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MsgListAdapter adapter;

    private ArrayList<stMetaChatItem> chatItems = new ArrayList<>();
    private HashSet<Long> pendingIds = new HashSet<>();

    private String chatId;
    private String attachInfo;
    private boolean reachedEnd;
    private boolean refreshing;
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_msg_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Unregistered in onDestroy, so events arrive only while this activity lives.
        ThreadPoolManager.getDefaultEventBus().register(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MsgListAdapter(this, chatItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ChatListScrollListener(this));

        chatId = LifePlayApplication.getAccountManager().getActiveAccountId() + "_ntc";
        onRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回键
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Drops the paging cursor from the last response so the load starts over.
        attachInfo = "";
        pendingIds.clear();
        setRefreshing(true);
        pendingIds.add(LifePlayApplication.getMessageBusiness().requestChatItemList(chatId, attachInfo, false));
    }

    public void onEventMainThread(ChatItemListResponse event) {
        // Only responses to requests in pendingIds are handled. The id is removed afterwards, so a
        // repeat is dropped.
        if (pendingIds.contains(event.requestId)) {
            if (refreshing && !DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            }
            if (event.isSuccess && event.response != null) {
                User user = LifePlayApplication.getCurrUser();

                // Only a successful refresh, not a load-more, clears the unread count of the chat
                // shown, keyed "<user id>_ntc". For example, user id 42 gives "42_ntc". This is
                // skipped when there is no current user.
                if (refreshing && user != null) {
                    LifePlayApplication.getMessageBusiness().resetUnreadMsgNum(user.id + "_ntc");
                }

                stGetChatItemListRsp rsp = event.response;

                attachInfo = rsp.attach_info;
                reachedEnd = rsp.is_finished;
                if (rsp.chat_items != null && !rsp.chat_items.isEmpty()) {
                    // Old items are dropped only on a refresh. An empty page keeps the current
                    // list.
                    if (refreshing && !chatItems.isEmpty()) {
                        chatItems.clear();
                    }
                    chatItems.addAll(rsp.chat_items);
                    adapter.notifyDataSetChanged();
                }
            }

            setRefreshing(false);
            loadingMore = false;
            // The empty-state text follows the list after every handled response, failed ones too.
            findViewById(R.id.tv_no_chat).setVisibility(chatItems.isEmpty() ? View.VISIBLE : View.GONE);
            pendingIds.remove(event.requestId);
            if (event.isSuccess) {
                tryLoadMore();
            }
        }
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        refreshLayout.post(new ChatListRefreshRunnable(this, refreshing));
    }

    final void tryLoadMore() {
        // Acts only when the last item is visible, the list is non-empty, pages remain, and no
        // load is running.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            if (!chatItems.isEmpty() && !reachedEnd && !loadingMore) {
                loadingMore = true;
                pendingIds.add(LifePlayApplication.getMessageBusiness().requestChatItemList(chatId, attachInfo, false));
            }
        }
    }

    @Override
    public void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }
}
