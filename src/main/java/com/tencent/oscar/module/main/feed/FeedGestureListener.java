/*
 * Turns gestures on the player into actions: a double tap clicks the active holder's like control,
 * and a confirmed single tap toggles playback.
 */
package com.tencent.oscar.module.main.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FeedGestureListener extends GestureDetector.SimpleOnGestureListener {
    final NewFeedListActivity activity;

    FeedGestureListener(final NewFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent motionEvent) {
        // Needs activeHolder to be non-null; with no active holder this throws
        // NullPointerException.
        this.activity.activeHolder.mLikeStatus.performClick();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        this.activity.togglePlayback();
        return true;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true from onDown lets the detector go on to report the taps.
        return true;
    }
}
