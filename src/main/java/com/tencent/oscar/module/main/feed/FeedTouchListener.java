/*
 * Sends raw touch events on the player view to the activity's onPlayerTouch; its return value
 * decides whether the event is consumed.
 */
package com.tencent.oscar.module.main.feed;

import android.view.MotionEvent;
import android.view.View;

final class FeedTouchListener implements View.OnTouchListener {
    private final NewFeedListActivity activity;

    private FeedTouchListener(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(final NewFeedListActivity activity) {
        return new FeedTouchListener(activity);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return this.activity.onPlayerTouch(view, event);
    }
}
