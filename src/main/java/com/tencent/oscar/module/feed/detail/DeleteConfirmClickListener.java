/*
 * Click listener that hands a feed and an action sheet, both captured at creation, plus the
 * clicked view, to the activity's onDeleteConfirmed.
 */
package com.tencent.oscar.module.feed.detail;

import CALNEBEX.stMetaFeed;

import android.view.View;

import com.tencent.oscar.widget.dialog.ActionSheet;

final class DeleteConfirmClickListener implements View.OnClickListener {
    private final NewFeedDetailActivity activity;
    private final stMetaFeed feed;
    private final ActionSheet actionSheet;

    private DeleteConfirmClickListener(NewFeedDetailActivity newFeedDetailActivity, stMetaFeed stmetafeed, ActionSheet actionSheet) {
        this.activity = newFeedDetailActivity;
        this.feed = stmetafeed;
        this.actionSheet = actionSheet;
    }

    /**
     * All three values are bound once here, so every click on this listener reports the same feed
     * and sheet.
     */
    public static View.OnClickListener create(NewFeedDetailActivity newFeedDetailActivity, stMetaFeed stmetafeed, ActionSheet actionSheet) {
        return new DeleteConfirmClickListener(newFeedDetailActivity, stmetafeed, actionSheet);
    }

    @Override
    public void onClick(View view) {
        this.activity.onDeleteConfirmed(this.feed, this.actionSheet, view);
    }
}
