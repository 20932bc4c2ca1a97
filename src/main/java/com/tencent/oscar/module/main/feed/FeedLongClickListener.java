package com.tencent.oscar.module.main.feed;

import android.view.View;

/**
 * Long-click handler. The activity's copyDebugInfo decides whether the long click is consumed,
 * and its result is returned.
 */
final class FeedLongClickListener implements View.OnLongClickListener {

    private final NewFeedListActivity activity;

    private FeedLongClickListener(NewFeedListActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(NewFeedListActivity activity) {
        return new FeedLongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View view) {
        return activity.copyDebugInfo(view);
    }

}
