/*
 * Reacts to pull-to-refresh by requesting topics with the flag false, the same call the initial
 * loader makes.
 */
package com.tencent.oscar.module.topic;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TopicListActivity activity;

    TopicListRefreshListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestTopics(false);
    }
}
