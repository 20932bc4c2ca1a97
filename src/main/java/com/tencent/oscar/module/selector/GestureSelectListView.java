/*
 * Extends ListView so that a mostly horizontal drag, started while the list is idle, becomes a
 * selection gesture instead of a scroll. On touch down a SelectChangedListener decides through
 * onSelectStart whether the gesture may be taken over. Once the drag threshold is crossed, the
 * view claims the event stream, forwards each move to onSelectMove and reports onSelectEnd on up
 * or cancel. The view registers itself as its own scroll listener to track the scroll state, and
 * it forwards scroll callbacks to any listener set from outside.
 */
package com.tencent.oscar.module.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class GestureSelectListView extends ListView implements AbsListView.OnScrollListener {
    private float downX;
    private float downY;
    private boolean dragEnded = false;
    private boolean dragging = false;
    private boolean gestureEnabled = true;
    private boolean interceptable;
    private AbsListView.OnScrollListener scrollListener;
    private SelectChangedListener selectChangedListener;
    /**
     * Last state from onScrollStateChanged. The value 0 is SCROLL_STATE_IDLE, and a drag can start
     * only in that state.
     */
    private int scrollState = 0;
    private int touchSlop;

    public void setSelectChangedListener(SelectChangedListener selectChangedListener) {
        this.selectChangedListener = selectChangedListener;
    }

    public GestureSelectListView(Context context) {
        this(context, null);
    }

    public GestureSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Registers on the superclass directly, because setOnScrollListener is overridden below to
        // store an outside listener instead.
        super.setOnScrollListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long l = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Logs how many milliseconds the measure pass took.
        Log.i("listView", "onMeasure:" + (System.currentTimeMillis() - l));
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Keeps the caller's listener only for forwarding. The ListView's real listener stays this
        // view, so scrollState keeps updating.
        this.scrollListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!this.gestureEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        // While a drag is active, every move is intercepted at once. This compares the raw action,
        // which is 2 (ACTION_MOVE) for a plain move event.
        if (action == 2 && this.dragging) {
            return true;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Masking with 255 keeps the action code (0 down, 1 up, 2 move, 3 cancel) and drops the
        // pointer index bits.
        switch (action & 255) {
            case 1:
            case 3:
                this.dragging = false;
                this.dragEnded = false;
                break;
            case 2:
                if (this.interceptable) {
                    float dx = Math.abs(x - this.downX);
                    float dy = Math.abs(y - this.downY);
                    // The drag threshold has four parts: horizontal travel above 2.74 times the
                    // vertical, horizontal above twice the touch slop, vertical under twice the
                    // slop, and an idle list. With a slop of 8, dx 30 and dy 10 passes (30 > 27.4,
                    // 30 > 16, 10 < 16), while dx 30 and dy 12 fails (30 < 32.88).
                    if (dx > 2.74f * dy && dx > this.touchSlop * 2 && dy < this.touchSlop * 2 && this.scrollState == 0) {
                        this.dragging = true;
                        // The drag origin moves to the point where the threshold was crossed.
                        this.downX = x;
                        this.downY = y;
                        break;
                    }
                }
                break;
            case 0:
                this.downX = x;
                this.downY = y;
                if (this.selectChangedListener != null) {
                    // The listener decides for each gesture whether it may become a selection
                    // drag. With no listener set, interceptable keeps its previous value.
                    this.interceptable = this.selectChangedListener.onSelectStart(motionEvent);
                    break;
                }
                break;
        }
        if (this.dragging) {
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When no gesture is allowed, touches are handled as in a normal list.
        if (!this.gestureEnabled || !this.interceptable) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (action & 255) {
            case 0:
                this.downX = x;
                this.downY = y;
                break;
            case 1:
            case 3:
                this.dragging = false;
                this.dragEnded = false;
                // Ends the selection on both up and cancel, whether or not a drag ever started.
                if (this.selectChangedListener != null) {
                    this.selectChangedListener.onSelectEnd();
                    break;
                }
                break;
            case 2:
                // Applies the same threshold as onInterceptTouchEvent to moves that arrive here
                // before a drag was detected.
                if (!this.dragging && this.scrollState == 0) {
                    float dx = Math.abs(x - this.downX);
                    float dy = Math.abs(y - this.downY);
                    if (dx > (2.74f * dy) && dx > this.touchSlop * 2 && dy < this.touchSlop * 2) {
                        this.dragging = true;
                        this.downX = x;
                        this.downY = y;
                    }
                }
                if (this.dragging && this.selectChangedListener != null) {
                    this.selectChangedListener.onSelectMove(motionEvent);
                    break;
                }
        }
        // Consuming events while dragging keeps ListView from scrolling under the selection
        // gesture.
        if (this.dragging) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.scrollState = scrollState;
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
