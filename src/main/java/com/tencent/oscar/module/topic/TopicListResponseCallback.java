/*
 * Applies a topic list page to TopicListActivity. A response matching the current requestId clears
 * the loading state and spinner and, on success, stores attach_info and is_finished, then merges
 * topics, replacing the old ones when the flag is false.
 */
package com.tencent.oscar.module.topic;

import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.utils.executor.response.TopicListResponse;
import com.tencent.oscar.widget.pager.Callback;

class TopicListResponseCallback implements Callback<TopicListResponse> {
    final TopicListActivity activity;
    final boolean refresh;

    TopicListResponseCallback(TopicListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void accept(TopicListResponse response) {
        // Responses from superseded requests return here without touching any activity state.
        if (response.requestId == this.activity.requestId) {
            this.activity.topicListCallback = null;
            this.activity.loading = false;
            activity.refreshLayout.setRefreshing(false);
            if (response.isSuccess && response.response != null) {
                this.activity.keyword = response.response.attach_info;
                this.activity.finished = response.response.is_finished;
            } else {
                return;
            }
        } else {
            return;
        }

        // An empty page changes no list and sends no notification, even when the flag is false.
        if (!CollectionUtils.isEmpty(response.response.topics)) {
            if (!refresh) {
                this.activity.topics.clear();
            }
            int size = this.activity.topics.size();
            this.activity.topics.addAll(response.response.topics);
            // Example: 20 kept topics plus 10 new ones announce insertions at positions 20 to 29;
            // a list that was empty gets a full refresh instead.
            if (size == 0) {
                this.activity.adapter.notifyDataSetChanged();
            } else {
                this.activity.adapter.notifyItemRangeInserted(size, response.response.topics.size());
            }
        }
    }
}
