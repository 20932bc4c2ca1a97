package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import android.view.View;

/**
 * Bound to one feed at creation; a click asks the activity to confirm deleting that feed, passing
 * the clicked view along.
 */
final class DeleteConfirmClickListener implements View.OnClickListener {
    private final NewFeedListActivity activity;
    private final stMetaFeed feed;

    private DeleteConfirmClickListener(final NewFeedListActivity activity, final stMetaFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    public static View.OnClickListener create(final NewFeedListActivity activity, final stMetaFeed feed) {
        return new DeleteConfirmClickListener(activity, feed);
    }

    @Override
    public void onClick(final View view) {
        this.activity.confirmDelete(this.feed, view);
    }
}
