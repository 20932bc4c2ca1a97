/*
 * Click listener that hands a feed captured at creation, together with the clicked view, to the
 * activity's onReportClick.
 */
package com.tencent.oscar.module.feed.detail;

import CALNEBEX.stMetaFeed;

import android.view.View;

final class ReportClickListener implements View.OnClickListener {
    private final NewFeedDetailActivity activity;
    private final stMetaFeed feed;

    private ReportClickListener(NewFeedDetailActivity newFeedDetailActivity, stMetaFeed stmetafeed) {
        this.activity = newFeedDetailActivity;
        this.feed = stmetafeed;
    }

    /**
     * The feed is bound once here, so every click reports that same feed.
     */
    public static View.OnClickListener create(NewFeedDetailActivity newFeedDetailActivity, stMetaFeed stmetafeed) {
        return new ReportClickListener(newFeedDetailActivity, stmetafeed);
    }

    @Override
    public void onClick(View view) {
        this.activity.onReportClick(this.feed, view);
    }
}
