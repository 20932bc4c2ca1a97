/*
 * Turns a click on a feed item view into a call to the activity: each listener holds one activity
 * and one feed, and onClick hands both, with the clicked view, to reportFeed.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import android.view.View;

final class FeedClickListener implements View.OnClickListener {

    private final NewFeedListActivity activity;
    private final stMetaFeed feed;

    private FeedClickListener(NewFeedListActivity activity, stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    public static View.OnClickListener create(NewFeedListActivity activity, stMetaFeed feed) {
        return new FeedClickListener(activity, feed);
    }

    @Override
    public void onClick(View view) {
        activity.reportFeed(feed, view);
    }

}
