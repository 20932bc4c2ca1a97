/*
 * Loads one conversation page by page through the message business, which answers with
 * ChatItemListResponse events on the event bus. onEventMainThread accepts only responses whose
 * request ids are in pendingIds, so a refresh makes earlier replies be ignored. onRefresh restarts
 * the cursor, and tryLoadMore (called on scroll and after each successful page) asks for the next
 * page with the saved attachInfo. send appends outgoing messages locally with the current user's
 * details. The input box fragment reports through ChatDetailCallback, and the back key and a
 * background tap close it.
 */
package com.tencent.oscar.module.message.chat;

import CALNEBEX.stMetaChatItem;
import DALNELOR.stGetChatItemListRsp;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.rsp.ChatItemListResponse;
import com.tencent.oscar.widget.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Chat detail screen: a pull-to-refresh list of chat items with a chat input box docked at the
 * bottom. Messages go to the person named by the "chater_id" extra.
 */
public class ChatDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatDetailAdapter adapter;

    /**
     * Backing list shared with the adapter; each change here is followed by a notify call.
     */
    private ArrayList<stMetaChatItem> chatItems = new ArrayList<>();
    /**
     * Ids of requests whose responses are still wanted; a refresh clears it, so answers to earlier
     * requests are dropped.
     */
    private HashSet<Long> pendingIds = new HashSet<>();

    private String chaterId;
    /**
     * Paging cursor from the last successful response; reset by onRefresh and sent with each
     * next-page request.
     */
    private String attachInfo;
    /**
     * Taken from the response's is_finished; while true, tryLoadMore asks for no more pages.
     */
    private boolean reachedEnd;
    /**
     * True from onRefresh until its response arrives; decides whether returned items replace the
     * list.
     */
    private boolean refreshing;
    /**
     * Stops tryLoadMore from sending a second page request while one is pending.
     */
    private boolean loadingMore;

    private View inputBg;
    RelativeLayout inputFrame;
    ChatBoxFragment chatBoxFragment;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_chat_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        chaterId = getIntent().getStringExtra("chater_id");

        // Registered so ChatItemListResponse events reach onEventMainThread; onDestroy unregisters
        // it.
        ThreadPoolManager.getDefaultEventBus().register(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatDetailAdapter(this, chatItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ChatDetailScrollListener(this));

        setupInputBox();

        // Loads the first page at once.
        onRefresh();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the input box on back when it is showing; the key still goes on to the base
            // class afterwards.
            if (inputFrame.getVisibility() == View.VISIBLE) {
                chatBoxFragment.hidePanel();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void setupInputBox() {
        inputFrame = (RelativeLayout) findViewById(R.id.inputFrame);
        inputBg = findViewById(R.id.inputBg);

        chatBoxFragment = new ChatBoxFragment();
        chatBoxFragment.setCallback(new ChatDetailCallback(this));
        chatBoxFragment.setMaxLength(140);

        // Kept off the back stack, so the back key does not pop the fragment.
        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                .add(R.id.chat_box_holder, chatBoxFragment).commit();

        inputBg.setOnClickListener(new InputBgClickListener(this));

        inputFrame.setVisibility(View.VISIBLE);
        chatBoxFragment.switchToInput(false);
    }

    /**
     * Posts the message and shows it at the end of the list as the current user's.
     */
    final void send(String content) {
        // Posts first and shows the item locally without waiting for a reply.
        LifePlayApplication.getMessageBusiness().postMsg(chaterId, 0, content);
        stMetaChatItem item = new stMetaChatItem();
        User user = LifePlayApplication.getCurrUser();
        // Without a current user the item has no sender fields but is still shown.
        if (user != null) {
            item.person_id = user.id;
            item.nick = user.nick;
            item.avatar = user.avatar;
        }
        item.content = content;
        // Seconds since the epoch cast to int; for example, 1,700,000,000,000 ms becomes
        // 1,700,000,000.
        item.timestamp = (int) (System.currentTimeMillis() / 1000L);
        chatItems.add(item);
        adapter.notifyItemInserted(chatItems.size() - 1);
        recyclerView.scrollToPosition(chatItems.size() - 1);
        chatBoxFragment.textInput.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_chat_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回键
                finish();
                break;
            case R.id.menu_more:
                showMoreMenu();
                break;
            default:
                // Unhandled items go to the base class; handled ones return true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        attachInfo = "";
        // Once this is cleared, any response to an earlier refresh or page falls outside
        // pendingIds and is ignored.
        pendingIds.clear();
        setRefreshing(true);
        // The request id is kept so its response can be matched.
        pendingIds.add(LifePlayApplication.getMessageBusiness().requestChatItemList(chaterId, attachInfo, false));
    }

    public void onEventMainThread(ChatItemListResponse event) {
        // Responses to requests this screen no longer waits for are ignored entirely.
        if (pendingIds.contains(event.requestId)) {
            // The network toast shows only for refreshes, not for page loads.
            if (refreshing && !DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            }
            if (event.isSuccess && event.response != null) {
                stGetChatItemListRsp rsp = event.response;

                // Cursor and end flag come from any successful response, even one with no items.
                attachInfo = rsp.attach_info;
                reachedEnd = rsp.is_finished;
                if (rsp.chat_items != null && !rsp.chat_items.isEmpty()) {
                    // A refresh that returns items replaces the list and a page load appends to
                    // it; a refresh with no items leaves the old list in place.
                    if (refreshing && !chatItems.isEmpty()) {
                        chatItems.clear();
                    }
                    chatItems.addAll(rsp.chat_items);
                    adapter.notifyDataSetChanged();
                }
            }

            setRefreshing(false);
            loadingMore = false;
            // The empty-state text shows only when no items are held after this response.
            findViewById(R.id.tv_no_chat).setVisibility(chatItems.isEmpty() ? View.VISIBLE : View.GONE);
            pendingIds.remove(event.requestId);
            // After a success, checks again in case the list still ends on screen and another
            // page is due.
            if (event.isSuccess) {
                tryLoadMore();
            }
        }
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The flag changes at once, so the response handler sees it, while the spinner update is
        // posted to the layout's queue.
        refreshLayout.post(new RefreshRunnable(this, refreshing));
    }

    final void tryLoadMore() {
        // Asks only when the last item is on screen; for example, with 20 items position 19 must
        // be visible. With no items both sides are -1, so the isEmpty check is what stops it.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            if (!chatItems.isEmpty() && !reachedEnd && !loadingMore) {
                loadingMore = true;
                // The stored cursor is reused, so the next page is asked for only after this
                // response clears loadingMore.
                pendingIds.add(LifePlayApplication.getMessageBusiness().requestChatItemList(chaterId, attachInfo, false));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the bus stops delivering to this activity.
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    private void showMoreMenu() {
        // Each button listener gets the sheet so it can dismiss it after acting.
        ActionSheet actionSheet = new ActionSheet(this, false);
        actionSheet.addButton(getString(R.string.block_chat), 0, new BlockChatClickListener(this, actionSheet));

        actionSheet.addButton(getString(R.string.delete_chat), 0, new DeleteChatClickListener(this, actionSheet));

        actionSheet.addButton(getString(R.string.title_complain), 0, new ComplainClickListener(this, actionSheet));

        actionSheet.setCancelText(getString(R.string.cancel));
        actionSheet.show();
    }
}
