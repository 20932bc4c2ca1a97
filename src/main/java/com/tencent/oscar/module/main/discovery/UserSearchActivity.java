/*
 * Lists recommended users when the screen opens and searches users by a keyword typed into an edit
 * field. Requests go through FollowService, and their ids are kept in fields. Replies arrive as
 * SearchResultEvent on the main bus and are passed to the subscriber objects that the latest load
 * and search created. Both user lists are shared with their adapters, and FollowChangedEvent
 * updates the followed flag of matching users in both lists in place.
 */
package com.tencent.oscar.module.main.discovery;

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
import com.tencent.oscar.module.network.request.FollowService;
import com.tencent.oscar.module.main.profile.UserListAdapter;
import com.tencent.oscar.utils.ViewUtils;
import com.tencent.oscar.utils.eventbus.EventBusHolder;
import com.tencent.oscar.utils.eventbus.events.user.FollowChangedEvent;
import com.tencent.oscar.utils.eventbus.events.user.SearchResultEvent;
import com.tencent.oscar.widget.DividerDecoration;
import com.tencent.oscar.widget.subscriber.EventSubscriber;

import java.util.ArrayList;

public class UserSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by reference with their adapters, so the subscribers and the follow handler change
     * what the lists show in place.
     */
    final ArrayList<User> recommendUsers = new ArrayList<>();
    final ArrayList<User> searchUsers = new ArrayList<>();

    /**
     * Ids of the latest recommend and search requests; like several views below they are
     * package-visible, so the helper classes built with this activity can reach them.
     */
    long recommendRequestId;
    long searchRequestId;

    View recommendTopBar;
    private View searchModeLayout;
    EditText searchEdit;
    RecyclerView recommendedUsersList;
    private RecyclerView searchResultList;
    UserListAdapter recommendAdapter;
    UserListAdapter searchAdapter;
    View noResultView;

    private EventSubscriber<SearchResultEvent> recommendSubscriber;
    private EventSubscriber<SearchResultEvent> searchSubscriber;

    /**
     * Keyword of the current search and the attach info that is passed along with each search
     * request.
     */
    String searchKeyword;
    String searchAttachInfo;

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
        recommendTopBar = findViewById(R.id.user_search_recommended_users_top_bar);
        noResultView = findViewById(R.id.user_search_no_result);

        recommendedUsersList = (RecyclerView) findViewById(R.id.recommended_user_rv);
        int devider = 1;
        recommendedUsersList.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(this, R.color.color_l1), devider, devider));
        recommendedUsersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recommendAdapter = new UserListAdapter(true, recommendUsers);
        recommendedUsersList.setAdapter(recommendAdapter);

        searchResultList = (RecyclerView) findViewById(R.id.user_search_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchResultList.setLayoutManager(manager);
        searchAdapter = new UserListAdapter(true, searchUsers);
        // Search results use a page size of 100.
        searchAdapter.setPageSize(100);
        searchResultList.setAdapter(searchAdapter);
        // The scroll listener gets the same layout manager that the search list uses.
        searchResultList.addOnScrollListener(new RecommendScrollListener(this, manager));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Registered before loadRecommendedUsers sends its first request, so the reply reaches
        // onEventMainThread.
        EventBusHolder.getMainBus().register(this);

        // Starts in search mode with the keyboard up, while the recommended list loads in the
        // background.
        setSearchMode(true);
        loadRecommendedUsers();
    }

    @Override
    protected void onDestroy() {
        EventBusHolder.getMainBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both refresh controls reload the recommendations; the cancel control closes the screen.
        switch (view.getId()) {
            case R.id.user_search_cancel:
                finish();
                break;
            case R.id.refresh_recommended_users:
            case R.id.refresh_recommended_users_icon:
                loadRecommendedUsers();
                break;
        }
    }

    /**
     * True shows the search layout, hides the no-result view and focuses the field with the
     * keyboard. False returns to the recommended list, clearing search results, the typed text and
     * the keyboard.
     */
    private void setSearchMode(boolean searchMode) {
        if (searchMode) {
            searchModeLayout.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            ViewUtils.requestFocusAndShowKeyboard(searchEdit);
        } else {
            searchModeLayout.setVisibility(View.GONE);
            recommendTopBar.setVisibility(View.VISIBLE);
            recommendedUsersList.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
            searchUsers.clear();
            searchAdapter.notifyDataSetChanged();
            noResultView.setVisibility(View.GONE);
            searchEdit.setText("");
            ViewUtils.hideKeyboard(searchEdit);
        }
    }

    /**
     * 获取推荐用户列表
     */
    private void loadRecommendedUsers() {
        // Each call replaces both the stored request id and the subscriber object.
        recommendRequestId = FollowService.getRecommendUsers(LifePlayApplication.getAccountManager().getActiveAccountId(), true);
        recommendSubscriber = new RecommendUsersSubscriber(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SearchResultEvent event) {
        // Every SearchResultEvent goes to both current subscribers; either may still be null
        // before its first request.
        if (recommendSubscriber != null) {
            recommendSubscriber.onEvent(event);
        }
        if (searchSubscriber != null) {
            searchSubscriber.onEvent(event);
        }
    }

    private void performSearch(String keyword, boolean needReset) {
        // An empty keyword sends nothing. Otherwise searchAttachInfo is passed as it stands, and a
        // new subscriber that receives needReset replaces the old one.
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword = keyword;
            searchRequestId = FollowService.searchUsers(keyword, searchAttachInfo);
            searchSubscriber = new SearchResultSubscriber(this, needReset);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FollowChangedEvent event) {
        // Both lists are scanned in full because the same person may appear in each; data 1 sets
        // followed to 1 and any other value sets it to 2.
        if(!TextUtils.isEmpty(event.personId) && event.data != null) {
            for (int i = 0; i < searchUsers.size(); i++) {
                User user = searchUsers.get(i);
                if (user != null && event.personId.equals(user.id)) {
                    user.followed = (event.data != null && event.data == 1) ? 1 : 2;
                }
            }
            for (int i = 0; i < recommendUsers.size(); i++) {
                User user = recommendUsers.get(i);
                if (user != null && event.personId.equals(user.id)) {
                    user.followed = (event.data != null && event.data == 1) ? 1 : 2;
                }
            }
        }
    }
}
