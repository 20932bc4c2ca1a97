/*
 * Screen for finding users, with a list of recommended users loaded on start and a second list of
 * keyword search results that supports paged loading. Requests are sent through UserApi, and their
 * results come back as UserListResponse events on the event bus, which are passed to whichever of
 * the two callbacks is set. FollowResponse events update the followed flag of matching users in
 * both lists. Both adapters are built over the activity's own lists, so code that changes those
 * lists has to notify the matching adapter.
 */
package com.tencent.oscar.module.discovery.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.module.main.profile.UserListAdapter;
import com.tencent.oscar.utils.ViewUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.widget.DividerItemDecoration;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;

public class UserSearchActivity extends BaseActivity implements View.OnClickListener {
    long recommendRequestId;
    /**
     * Passed unchanged to each UserApi.searchUsers call; this class only reads it.
     */
    String searchAttachInfo;
    long searchRequestId;
    String keyword;

    EditText searchEdit;
    private View searchModeLayout;

    View recommendedTopBar;
    View noResultView;
    RecyclerView recommendedRecycler;
    UserListAdapter recommendedAdapter;
    private RecyclerView userRecycler;
    UserListAdapter userAdapter;

    /**
     * Owned by the activity and passed to the adapters by reference; the FollowResponse handler
     * edits their items in place.
     */
    final ArrayList<User> recommendedUsers = new ArrayList<>();
    final ArrayList<User> searchedUsers = new ArrayList<>();

    private Callback<UserListResponse> recommendCallback;
    private Callback<UserListResponse> searchCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        initViews();
    }

    private void initViews() {
        searchModeLayout = findViewById(R.id.user_search_search_mode_layout);
        searchEdit = (EditText) findViewById(R.id.user_search_edittext);
        findViewById(R.id.user_search_cancel).setOnClickListener(this);
        findViewById(R.id.refresh_recommended_users).setOnClickListener(this);
        findViewById(R.id.refresh_recommended_users_icon).setOnClickListener(this);
        recommendedTopBar = findViewById(R.id.user_search_recommended_users_top_bar);
        noResultView = findViewById(R.id.user_search_no_result);
        recommendedRecycler = (RecyclerView) findViewById(R.id.recommended_user_rv);
        recommendedRecycler.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.color.color_l1), 1, 1));
        recommendedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recommendedAdapter = new UserListAdapter(true, recommendedUsers);
        recommendedRecycler.setAdapter(recommendedAdapter);

        userRecycler = (RecyclerView) findViewById(R.id.user_search_rv);
        LinearLayoutManager searchListLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userRecycler.setLayoutManager(searchListLayoutManager);
        userAdapter = new UserListAdapter(true, searchedUsers);
        userAdapter.setMode(100);
        userRecycler.setAdapter(userAdapter);
        userRecycler.addOnScrollListener(new UserSearchScrollListener(this, searchListLayoutManager));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Registered before the first recommendation request is sent, so its response event can
        // reach this activity; onDestroy unregisters it.
        ThreadPoolManager.getDefaultEventBus().register(this);
        // Starts in search mode, with the search field focused and the keyboard shown.
        setSearchMode(true);
        loadRecommendedUsers();
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_search_cancel:
                finish();
                break;
            case R.id.refresh_recommended_users:
            // The refresh text and its icon both reload the recommendations.
            case R.id.refresh_recommended_users_icon:
                loadRecommendedUsers();
                break;
            default:
                break;
        }
    }

    /**
     * true shows the search layout, hides the no-result view and focuses the field with the
     * keyboard; false shows the recommended list, hides and empties the search results, clears the
     * typed text and hides the keyboard.
     */
    private void setSearchMode(boolean isSearchMode) {
        if (isSearchMode) {
            searchModeLayout.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            ViewUtils.requestFocusAndShowKeyboard(searchEdit);
        } else {
            searchModeLayout.setVisibility(View.GONE);
            recommendedTopBar.setVisibility(View.VISIBLE);
            recommendedRecycler.setVisibility(View.VISIBLE);
            userRecycler.setVisibility(View.GONE);
            searchedUsers.clear();
            // The adapter is notified right after its backing list is cleared, so it never draws
            // rows that no longer exist.
            userAdapter.notifyDataSetChanged();
            noResultView.setVisibility(View.GONE);

            searchEdit.setText("");
            ViewUtils.hideKeyboard(searchEdit);
        }
    }

    /**
     * Keeps the value returned for the recommended-users request in recommendRequestId. A new
     * callback replaces any earlier one, so only the latest call's listener receives events.
     */
    private void loadRecommendedUsers() {
        String accountId = LifePlayApplication.getAccountManager().getActiveAccountId();
        recommendRequestId = UserApi.getRecommendUsers(accountId, true);
        recommendCallback = new RecommendedUsersCallback(this);
    }

    /**
     * Every UserListResponse event goes to both the local and the remote callback when they are
     * set. Nothing here tells apart whose request it was.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(UserListResponse request) {
        if (null != recommendCallback) {
            recommendCallback.accept(request);
        }

        if (null != searchCallback) {
            searchCallback.accept(request);
        }
    }

    /**
     * An empty or null key leaves keyword, request id and callback unchanged. loadMore is passed
     * on to the page listener.
     */
    void search(String key, boolean loadMore) {
        if (!TextUtils.isEmpty(key)) {
            keyword = key;
            searchRequestId = UserApi.searchUsers(key, searchAttachInfo);
            // The new listener replaces the previous search's listener, so later responses reach
            // only the latest one, with this call's loadMore flag.
            searchCallback = new SearchPageLoadListener(this, loadMore);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FollowResponse event) {
        // Failed events and events without a tag or a response are ignored. The tag is compared
        // with user ids.
        if (!event.isSuccess || TextUtils.isEmpty(event.tag) || event.response == null) {
            return;
        }

        // The loop keeps going after a match, so every entry with that id is updated, not just the
        // first.
        for (int i = 0; i < searchedUsers.size(); i++) {
            User user = searchedUsers.get(i);
            if (null == user || !event.tag.equals(user.id)) {
                continue;
            }
            // A response value of 1 sets followed to 1, and any other value sets it to 2; for
            // example, a response of 0 gives 2.
            user.followed = (event.response != null && event.response.intValue() == 1) ? 1 : 2;
        }

        // The recommended list gets the same update, so a user shown in both lists changes in
        // each.
        for (int i = 0; i < recommendedUsers.size(); i++) {
            User user = recommendedUsers.get(i);
            if (null == user || !event.tag.equals(user.id)) {
                continue;
            }
            user.followed = (event.response != null && event.response.intValue() == 1) ? 1 : 2;
        }
    }
}
