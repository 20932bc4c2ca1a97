/*
 * Holds a deferred spinner change. setRefreshing posts it when the swipe layout has no width yet,
 * and run applies the saved state through setRefreshingNow without the size check.
 */
package com.tencent.oscar.module.topic;

final class TopicRefreshRunnable implements Runnable {

    private final TopicDetailBaseFragment fragment;
    private final boolean refreshing;

    private TopicRefreshRunnable(TopicDetailBaseFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    public static Runnable create(TopicDetailBaseFragment fragment, boolean refreshing) {
        return new TopicRefreshRunnable(fragment, refreshing);
    }

    @Override
    public void run() {
        this.fragment.setRefreshingNow(refreshing);
    }
}
