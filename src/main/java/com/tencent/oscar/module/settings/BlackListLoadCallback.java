/*
 * Applies one blacklist page response to BlackListActivity's shared state: the users list, the
 * adapter, the refresh spinner, the empty tip and the paging cursor lastId. Only a response whose
 * requestId matches the activity's current requestId is handled, so older in-flight responses are
 * dropped silently. With refresh set, the new users are appended; without it, the list is
 * replaced, which is the path BlackListRefreshTask takes through loadBlackList(false). A failed
 * response only clears the loading state and shows a network error toast, and the existing list is
 * kept.
 */
package com.tencent.oscar.module.settings;

import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.widget.pager.Callback;

import java.util.List;

class BlackListLoadCallback implements Callback<UserListResponse> {
    final BlackListActivity blackListActivity;
    final boolean refresh;

    BlackListLoadCallback(BlackListActivity blackListActivity, boolean refresh) {
        this.blackListActivity = blackListActivity;
        this.refresh = refresh;
    }

    @Override
    public void accept(UserListResponse request) {
        if (blackListActivity.requestId == request.requestId) {
            blackListActivity.loading = false;
            blackListActivity.refreshLayout.setRefreshing(false);
            if (request.isSuccess) {
                // The attach info of the response is kept as lastId.
                blackListActivity.lastId = request.attachInfo;
                List<User> result = (List<User>) request.response;
                if (refresh) {
                    if (!ListUtils.isEmpty(result)) {
                        // Example: with 20 users already shown and 10 returned, the adapter gets
                        // notifyItemRangeInserted(20, 10). When the list was empty before the
                        // append, a full notifyDataSetChanged is used instead.
                        final int start = blackListActivity.users.size();
                        blackListActivity.users.addAll(result);
                        if (blackListActivity.adapter != null) {
                            if (start == 0) {
                                blackListActivity.adapter.notifyDataSetChanged();
                            } else {
                                blackListActivity.adapter.notifyItemRangeInserted(start, result.size());
                            }
                        }
                    }
                } else {
                    blackListActivity.users.clear();
                    if (!ListUtils.isEmpty(result)) {
                        blackListActivity.users.addAll(result);
                    }
                    if (blackListActivity.adapter != null) {
                        blackListActivity.adapter.notifyDataSetChanged();
                    }
                    // The empty tip is updated only on the replacing path, after the list has been
                    // rebuilt.
                    blackListActivity.emptyTipView.setVisibility(blackListActivity.users.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } else {
                ToastUtils.show(blackListActivity, blackListActivity.getString(R.string.tip_net_work_error));
            }
        }
    }
}
