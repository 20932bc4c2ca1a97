package com.tencent.oscar.module.discovery.ui;

import android.view.View;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.widget.pager.Callback;

class SearchPageLoadListener implements Callback<UserListResponse> {

    final UserSearchActivity activity;
    final boolean loadMore;

    SearchPageLoadListener(UserSearchActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void accept(UserListResponse event) {
        // Only the reply to the latest request, matched by searchRequestId, is applied.
        if (event.requestId != activity.searchRequestId) return;
        activity.searchAttachInfo = event.attachInfo;
        // loadMore true appends a further page, while false is a new search that replaces the
        // results. Recommendations are hidden once any reply arrives.
        if (!loadMore) {
            activity.searchedUsers.clear();
        }
        if (event.response != null) {
            activity.searchedUsers.addAll(event.response);
        }
        activity.recommendedTopBar.setVisibility(View.GONE);
        activity.recommendedRecycler.setVisibility(View.GONE);
        activity.userAdapter.notifyDataSetChanged();
        activity.noResultView.setVisibility(ListUtils.isEmpty(activity.searchedUsers) ? View.VISIBLE : View.GONE);
    }
}
