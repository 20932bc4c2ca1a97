/*
 * Applies one page response to the user list screen. A response whose requestId differs from the
 * activity's current one is dropped. A matching response clears the loading state and the spinner.
 * On success it stores the next-page cursor and any share info, then either appends or replaces
 * the users; on failure it shows a network error toast and keeps the list.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.request.event.UserListResponse;

import java.util.List;

class UserListLoadCallback implements com.tencent.oscar.widget.pager.Callback<UserListResponse> {

    final UserListActivity activity;
    final boolean refreshing;

    UserListLoadCallback(UserListActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void accept(UserListResponse userListResponse) {
        if (activity.requestId == userListResponse.requestId) {
            activity.loading = false;
            activity.refreshLayout.setRefreshing(false);
            if (userListResponse.isSuccess) {
                activity.pageCursor = userListResponse.attachInfo;
                if (userListResponse.shareInfo != null) {
                    // Share info from an earlier response is kept when this one has none.
                    activity.shareInfo = userListResponse.shareInfo;
                }
                List<User> users = userListResponse.response;
                // Here refreshing true appends the page to the end, and false replaces the whole
                // list.
                if (refreshing) {
                    if (!ListUtils.isEmpty(users)) {
                        int positionStart = activity.users.size();
                        activity.users.addAll(users);
                        if (activity.adapter != null) {
                            // Appending to an empty list redraws everything; otherwise, for
                            // example, 10 new users after 20 existing ones gives
                            // notifyItemRangeInserted(20, 10), which animates only the new rows.
                            if (positionStart == 0) {
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                activity.adapter.notifyItemRangeInserted(positionStart, users.size());
                            }
                        }
                    }
                } else {
                    activity.users.clear();
                    if (!ListUtils.isEmpty(users)) {
                        activity.users.addAll(users);
                    }
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    // The tips are updated only by a replacing load.
                    activity.updateNoContentTip();
                    activity.updateWxAuthTip();
                }
            } else {
                ToastUtils.show(activity, activity.getString(R.string.tip_net_work_error));
            }
        }
    }
}
