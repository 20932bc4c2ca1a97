/*
 * Click listener that hands a feed captured at creation, together with the clicked view, to the
 * activity's onDeleteOptionClick.
 */
package com.tencent.oscar.module.feed.detail;

import CALNEBEX.stMetaFeed;

import android.view.View;

final class DeleteOptionClickListener implements View.OnClickListener {
    private final NewFeedDetailActivity activity;
    private final stMetaFeed feed;

    private DeleteOptionClickListener(NewFeedDetailActivity newFeedDetailActivity, stMetaFeed stmetafeed) {
        this.activity = newFeedDetailActivity;
        this.feed = stmetafeed;
    }

    /**
     * The feed is fixed when the listener is built, so a different feed needs a new listener.
     */
    public static View.OnClickListener create(NewFeedDetailActivity newFeedDetailActivity, stMetaFeed stmetafeed) {
        return new DeleteOptionClickListener(newFeedDetailActivity, stmetafeed);
    }

    @Override
    public void onClick(View view) {
        this.activity.onDeleteOptionClick(this.feed, view);
    }
}
