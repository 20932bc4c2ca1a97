/*
 * Lets a listener turn this layout into a touch pad. While tracking is enabled, touches go to a
 * GestureDetector with long-press off, and touches that miss every child or that the detector
 * consumes are intercepted from the children. The end of a touch is reported through onTouchEnd
 * together with the pressed flag. With tracking disabled, interception falls back to
 * RelativeLayout and onTouchEvent declines events.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TrackPadLayout extends RelativeLayout {
    private static final String TAG = TrackPadLayout.class.getSimpleName();
    private GestureDetector gestureDetector;
    TrackPadListener listener;
    int pendingTouches = 0;
    boolean pressed = false;
    private Rect hitRect = new Rect();

    public TrackPadLayout(Context context) {
        super(context);
        initGesture();
    }

    public TrackPadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture();
    }

    public TrackPadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new TrackPadGestureListener(this));
        // Long press is turned off, so a held finger never triggers onLongPress on the detector's
        // listener.
        gestureDetector.setIsLongpressEnabled(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        // A null listener counts as enabled here, unlike in onInterceptTouchEvent, so the layout
        // still consumes every event it receives.
        if (listener == null || listener.isTrackEnabled()) {
            if (!gestureDetector.onTouchEvent(ev)) {
                // onTouchEnd fires here only for up or cancel events the detector did not consume,
                // and pressed is cleared afterwards.
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (listener != null) {
                        listener.onTouchEnd(pressed);
                    }
                    pressed = false;
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (listener != null && listener.isTrackEnabled()) {
            int action = ev.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onTouchEnd(pressed);
            }
            float x = ev.getX();
            float y = ev.getY();

            int touchBtnCount = getChildCount();
            boolean inView = false;
            for (int i = 0; i < touchBtnCount; i++) {
                View tmpBtn = getChildAt(i);
                // Child hit rects are in this layout's coordinates, the same space as ev.getX and
                // ev.getY, so no offset is needed.
                tmpBtn.getHitRect(hitRect);
                if (hitRect.contains((int) x, (int) y)) {
                    inView = true;
                    break;
                }
            }

            // 触点落在子视图上且未被手势消费时，交给子视图处理
            if (gestureDetector.onTouchEvent(ev) || !inView) {
                handled = true;
            }
        } else {
            handled = super.onInterceptTouchEvent(ev);
        }
        return handled;
    }

    public void setListener(TrackPadListener listener) {
        this.listener = listener;
    }
}
