/*
 * Adapts the swipe gesture to the fragment. Each pull calls the fragment's onRefresh, which does
 * nothing in the base class and reloads the topic in TopicDetailFragment.
 */
package com.tencent.oscar.module.topic;

import android.support.v4.widget.SwipeRefreshLayout;

final class TopicBaseRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final TopicDetailBaseFragment fragment;

    private TopicBaseRefreshListener(TopicDetailBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(TopicDetailBaseFragment fragment) {
        return new TopicBaseRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
