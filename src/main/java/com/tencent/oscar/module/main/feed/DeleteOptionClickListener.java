/*
 * A click listener bound to one feed: each click passes that feed and the clicked view to the
 * activity's onDeleteOptionClick.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import android.view.View;

final class DeleteOptionClickListener implements View.OnClickListener {
    private final NewFeedListActivity activity;
    /**
     * Fixed when the listener is created, so every click reports this same feed.
     */
    private final stMetaFeed feed;

    private DeleteOptionClickListener(final NewFeedListActivity activity, final stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    public static View.OnClickListener create(final NewFeedListActivity activity, final stMetaFeed feed) {
        return new DeleteOptionClickListener(activity, feed);
    }

    @Override
    public void onClick(final View view) {
        this.activity.onDeleteOptionClick(this.feed, view);
    }
}
