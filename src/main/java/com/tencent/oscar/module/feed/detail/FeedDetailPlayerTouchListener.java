/*
 * Touch listener that passes every touch on its view to the activity's onPlayerTouch and returns
 * that method's result as whether the event was consumed.
 */
package com.tencent.oscar.module.feed.detail;

import android.view.MotionEvent;
import android.view.View;

final class FeedDetailPlayerTouchListener implements View.OnTouchListener {
    private final NewFeedDetailActivity activity;

    private FeedDetailPlayerTouchListener(NewFeedDetailActivity newFeedDetailActivity) {
        this.activity = newFeedDetailActivity;
    }

    public static View.OnTouchListener create(NewFeedDetailActivity newFeedDetailActivity) {
        return new FeedDetailPlayerTouchListener(newFeedDetailActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.onPlayerTouch(view, motionEvent);
    }
}
