/*
 * Gesture listener for the feed detail player: a double tap clicks the active item's like control,
 * and a confirmed single tap toggles playback.
 */
package com.tencent.oscar.module.feed.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FeedDetailGestureListener extends GestureDetector.SimpleOnGestureListener {
    final NewFeedDetailActivity activity;

    FeedDetailGestureListener(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims every down event, so the detector reports this gesture as handled.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // activeViewHolder is read without a null check, so a double tap assumes that an item is
        // active.
        this.activity.activeViewHolder.mLikeStatus.performClick();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.activity.toggleVideoPlayback();
        return true;
    }
}
