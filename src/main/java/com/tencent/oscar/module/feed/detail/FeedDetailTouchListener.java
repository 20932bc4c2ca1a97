/*
 * Touch listener that hands each touch on its view to the activity's onPlayerTouchEvent and
 * returns that result as whether the event was consumed.
 */
package com.tencent.oscar.module.feed.detail;

import android.view.MotionEvent;
import android.view.View;

final class FeedDetailTouchListener implements View.OnTouchListener {
    private final NewFeedDetailActivity activity;

    private FeedDetailTouchListener(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    public static View.OnTouchListener create(NewFeedDetailActivity newFeedDetailActivity) {
        return new FeedDetailTouchListener(newFeedDetailActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.onPlayerTouchEvent(view, motionEvent);
    }
}
