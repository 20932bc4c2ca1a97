/*
 * A click listener bound to one feed: each click passes that feed and the clicked view to the
 * activity's reportFeed.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import android.view.View;

final class FeedActionClickListener implements View.OnClickListener {
    private final NewFeedListActivity activity;
    /**
     * Fixed when the listener is created, so every click reports this same feed.
     */
    private final stMetaFeed feed;

    private FeedActionClickListener(final NewFeedListActivity activity, final stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    public static View.OnClickListener create(final NewFeedListActivity activity, final stMetaFeed feed) {
        return new FeedActionClickListener(activity, feed);
    }

    @Override
    public void onClick(final View view) {
        this.activity.reportFeed(this.feed, view);
    }
}
