/*
 * Starts the first topic list load: it shows the swipe-refresh spinner and requests topics with
 * the flag false, the same request a pull-to-refresh makes.
 */
package com.tencent.oscar.module.topic;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicListInitialLoader implements Runnable {
    final TopicListActivity activity;

    TopicListInitialLoader(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SwipeRefreshLayout refreshLayout = this.activity.refreshLayout;
        refreshLayout.setRefreshing(true);
        activity.requestTopics(false);
    }
}
