package com.tencent.oscar.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the detector's events into TrackPadListener calls; the layout's pressed flag is set on
 * the first down and cleared by the layout when the touch ends.
 */
class TrackPadGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final TrackPadLayout layout;

    TrackPadGestureListener(TrackPadLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        layout.pressed = true;
        if (layout.listener != null)
        {
            layout.listener.onTouchStart();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // The detector gives the distance from the new point to the old one; the listener gets
        // the movement of the finger.
        if (layout.listener != null)
        {
            layout.listener.onTrack(-distanceX, -distanceY);
        }
        return true;
    }
}
