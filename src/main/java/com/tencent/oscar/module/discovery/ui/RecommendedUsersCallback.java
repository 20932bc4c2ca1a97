/*
 * Applies a recommended-users reply to UserSearchActivity by replacing recommendedUsers with the
 * reply's users and notifying recommendedAdapter.
 */
package com.tencent.oscar.module.discovery.ui;

import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.widget.pager.Callback;

class RecommendedUsersCallback implements Callback<UserListResponse> {

    final UserSearchActivity activity;

    RecommendedUsersCallback(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(UserListResponse event) {
        // Replies not matching the latest recommendRequestId are ignored. A null response still
        // empties the recommended list.
        if (activity.recommendRequestId != event.requestId) return;
        // Clearing first keeps only the latest reply, so repeated replies never duplicate entries.
        activity.recommendedUsers.clear();
        if (event.response != null) {
            activity.recommendedUsers.addAll(event.response);
        }
        // The list is still updated when no adapter has been set yet.
        if (activity.recommendedAdapter != null) {
            activity.recommendedAdapter.notifyDataSetChanged();
        }
    }
}
