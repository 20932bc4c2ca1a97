package com.tencent.oscar.module.main.message;

import CALNEBEX.stMetaChatInfo;
import CALNEBEX.stMetaChatItem;
import DALNELOR.stGetChatInfoListRsp;
import DALNELOR.stGetChatItemListRsp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;
import com.tencent.oscar.utils.MessageActions;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.rsp.ChatInfoListResponse;
import com.tencent.oscar.utils.request.rsp.ChatItemListResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 消息 tab: a header with the fans, chat, play and system entries and the unread counts of the
 * "fan", "ntc" and "cp" chats, then the notices (likes, comments, flowers, greetings) of the current
 * user's "ntc" chat, paged by the attach info of each answer. A push or a reset of a chat's unread
 * count reloads the counts while the fragment lives.
 */
public class MessageFragment extends BaseFragment implements TabVisibilityListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MessageFragment.class.getSimpleName();

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    MessageAdapter adapter;

    final ArrayList<stMetaChatItem> items = new ArrayList<>();

    /**
     * Ids of item-list requests still awaiting their answer. Answers with other ids belong to other
     * screens on the same bus and are ignored.
     */
    final HashSet<Long> pendingIds = new HashSet<>();
    long infoRequestId = -1;
    /**
     * Request id of the running first-page load; its answer replaces the list.
     */
    long refreshRequestId = -1;
    String attachInfo = "";
    boolean finished;
    private boolean loaded;
    /**
     * Reloads the counts on a push and when a chat's unread count was reset.
     */
    private final BroadcastReceiver countsReceiver = new CountsReceiver();

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy.
        ThreadPoolManager.getDefaultEventBus().register(this);
        IntentFilter filter = new IntentFilter(MessageActions.actionMessagePush);
        filter.addAction(MessageActions.messageUnreadNum);
        LifePlayApplication.getLocalBroadcastManager().registerReceiver(countsReceiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A refreshable list; its bottom padding keeps the last row clear of the floating tab bar.
        refreshLayout = new SwipeRefreshLayout(getContext());
        refreshLayout.setOnRefreshListener(this);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.main_bottom_tab_bar_height));
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreListener());
        return refreshLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load waits for the page to be shown; the counts are refreshed on every resume.
        if (loaded) {
            loadCounts();
        }
    }

    @Override
    public void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        LifePlayApplication.getLocalBroadcastManager().unregisterReceiver(countsReceiver);
        super.onDestroy();
    }

    @Override
    public void onTabShown() {
        if (!loaded) {
            loaded = true;
            onRefresh();
        } else {
            loadCounts();
        }
    }

    @Override
    public void onTabHidden() {
    }

    @Override
    public void onTabDestroyed() {
    }

    @Override
    public void onRefresh() {
        loadCounts();
        loadItems(true);
    }

    private void loadCounts() {
        infoRequestId = LifePlayApplication.getMessageBusiness().requestChatInfoList("", false);
    }

    /**
     * A refresh starts again from an empty attach info; a load-more goes on from the last answer's
     * and is skipped once the server has said the list is finished or while another page is on its
     * way.
     */
    void loadItems(boolean refresh) {
        if (!refresh && (finished || !pendingIds.isEmpty())) {
            return;
        }
        long requestId = LifePlayApplication.getMessageBusiness().requestChatItemList(buildChatId(),
                refresh ? "" : attachInfo, false);
        pendingIds.add(requestId);
        if (refresh) {
            refreshRequestId = requestId;
            setRefreshing(true);
        }
    }

    /**
     * "&lt;active account id&gt;_ntc", the chat that holds the notices.
     */
    static String buildChatId() {
        String uid = LifePlayApplication.getAccountManager().getActiveAccountId();
        return (uid == null ? "" : uid) + "_ntc";
    }

    public void onEventMainThread(ChatInfoListResponse event) {
        if (event.requestId != infoRequestId) {
            return;
        }
        if (event.isSuccess && event.response != null && adapter != null) {
            stGetChatInfoListRsp rsp = event.response;
            adapter.updateCounts(unreadOf(rsp.cp_chat), unreadOf(rsp.fan_chat), unreadOf(rsp.ntc_chat));
        }
    }

    private static int unreadOf(stMetaChatInfo info) {
        return info == null ? 0 : info.unread_msg_num;
    }

    public void onEventMainThread(ChatItemListResponse event) {
        if (!pendingIds.remove(event.requestId)) {
            return;
        }
        boolean refresh = event.requestId == refreshRequestId;
        if (refresh) {
            refreshRequestId = -1;
            setRefreshing(false);
        }
        if (!event.isSuccess || event.response == null) {
            Logger.w(TAG, "load notices failed: " + event.errorMessage);
            return;
        }
        applyPage(event.response, refresh);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A refresh replaces the list, a later page is appended; either way the attach info and the
     * finished flag of the answer are kept for the next page.
     */
    void applyPage(stGetChatItemListRsp rsp, boolean refresh) {
        attachInfo = rsp.attach_info;
        finished = rsp.is_finished;
        List<stMetaChatItem> page = rsp.chat_items;
        if (refresh) {
            items.clear();
        }
        if (page != null) {
            items.addAll(page);
        }
    }

    private void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    private class CountsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCounts();
        }
    }

    /**
     * Asks for the next page when the last row comes into view while scrolling down.
     */
    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                loadItems(false);
            }
        }
    }
}
