/*
 * Routes touch events from a view to the activity's onPlayerTouch and returns its result
 * unchanged, so the activity alone decides whether the view consumes each touch.
 */
package com.tencent.oscar.module.main.feed;

import android.view.MotionEvent;
import android.view.View;

final class FeedTouchListener2 implements View.OnTouchListener {

    private final NewFeedListActivity activity;

    private FeedTouchListener2(NewFeedListActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(NewFeedListActivity activity) {
        return new FeedTouchListener2(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.onPlayerTouch(view, event);
    }

}
