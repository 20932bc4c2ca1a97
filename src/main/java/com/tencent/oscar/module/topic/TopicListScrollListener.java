/*
 * Requests the next topic page when scrolling down reaches the end of the list; scroll state
 * changes are ignored.
 */
package com.tencent.oscar.module.topic;

import android.support.v7.widget.RecyclerView;

class TopicListScrollListener extends RecyclerView.OnScrollListener {
    final TopicListActivity activity;

    TopicListScrollListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Load the next page once the last item shows while scrolling down
        if (activity.layoutManager.findLastVisibleItemPosition() >= activity.layoutManager.getItemCount() - 1 && dy > 0) {
            // Example: with 20 items and position 19 visible, 19 >= 19 holds, so this runs on each
            // downward scroll event while the end stays in view.
            activity.requestTopics(true);
        }
    }
}
