/*
 * Lists the users on a person's blacklist in a pull-to-refresh list. Each load sends a request
 * through UserApi and creates a BlackListLoadCallback. The activity receives replies on the event
 * bus and hands each one to that callback, which shares the users list, the adapter and the
 * loading flag. When a BlackListResponse arrives, the first page is reloaded.
 */
package com.tencent.oscar.module.settings;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemAnimator;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.BlackListResponse;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.widget.DividerItemDecoration;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Paging cursor, sent only when loading the next page.
     */
    String lastId;
    private String personId;

    SwipeRefreshLayout refreshLayout;
    UserListAdapter adapter;
    LinearLayout emptyTipView;
    long requestId;

    /**
     * The same list object the adapter renders, so it must be changed in place, not replaced.
     */
    final ArrayList<User> users = new ArrayList<>();
    /**
     * Stops overlapping requests; loadBlackList sets it and does not clear it.
     */
    boolean loading = false;
    private Callback<UserListResponse> loadCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personId = getIntent().getStringExtra("person_id");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.setting_black_list);
        }
        setContentView(R.layout.activity_black_list_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.black_list_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        emptyTipView = (LinearLayout) findViewById(R.id.black_list_empty_tip);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.black_list_recycler_view);
        ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Zero change duration turns off the cross-fade when a row is updated.
            itemAnimator.setChangeDuration(0L);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.color.color_l1), 1, 1));
        // 1 is the vertical orientation, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new UserListAdapter(this, users);
        recyclerView.setAdapter(adapter);
        // Registered before the first load is posted so that its reply cannot be missed.
        ThreadPoolManager.getDefaultEventBus().register(this);
        // Posting runs the first refresh after the layout has been attached.
        refreshLayout.post(new BlackListRefreshTask(this));
    }

    @Override
    public void onRefresh() {
        loadBlackList(false);
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    final void loadBlackList(boolean isNext){
        if(!loading){
            // Without a person id no request is sent, and the spinner is stopped so it does not
            // spin forever.
            if(TextUtils.isEmpty(personId)){
                refreshLayout.setRefreshing(false);
            }else{
                loading = true;
                // A first-page load sends an empty cursor.
                String ph = "";
                if(isNext) {
                    ph = lastId;
                }
                requestId = UserApi.getBlacklist(personId, ph);
                loadCallback = new BlackListLoadCallback(this, isNext);
            }
        }
    }

    /**
     * Passes every UserListResponse to the newest callback without checking requestId here; before
     * any load has started it is dropped.
     */
    public void onEventMainThread(UserListResponse request) {
        if (loadCallback != null) {
            loadCallback.accept(request);
        }
    }
    
    /**
     * Any change to the blacklist triggers a reload from the first page.
     */
    public void onEventMainThread(BlackListResponse request){
        onRefresh();
    }

}
