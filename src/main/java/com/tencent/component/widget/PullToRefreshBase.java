package com.tencent.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container that shows a header above (and a footer below) a scrolling view. When the
 * view is scrolled to its start and the user pulls further, the header comes into sight; released
 * past the header's height, a refresh starts and the header stays until setRefreshComplete. The
 * same goes for the end and the footer, as the pull mode allows.
 *
 * @param <V> the view that scrolls and is refreshed
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    /** States, as passed to OnPullScrollListener. */
    public static final int STATE_RESET = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;

    /** A pull moves the header by the finger's distance divided by this. */
    private static final float FRICTION = 2.0f;

    private static final int SCROLL_DURATION = 300;

    private final V refreshableView;

    private final View header;

    private final View footer;

    private final int touchSlop;

    private PullMode mode = PullMode.PULL_DOWN_TO_REFRESH;

    private int state = STATE_RESET;

    private RefreshDirection currentDirection = RefreshDirection.FROM_START;

    private boolean beingDragged;

    private float initialY;

    private float lastY;

    private HeaderScroller scroller;

    private OnRefreshListener onRefreshListener;

    private OnRefreshStateListener<V> onRefreshStateListener;

    private OnPullEventListener<V> onPullEventListener;

    private OnPullScrollListener<V> onPullScrollListener;

    private OnRefreshLifecycleListener<V> onRefreshLifecycleListener;

    private OnScrollChangedListener<V> onScrollChangedListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.PullToRefresh);
            if (a.hasValue(StyleableRes.PullToRefresh_ptrMode)) {
                mode = PullMode.fromCode(a.getInteger(StyleableRes.PullToRefresh_ptrMode, 1));
            }
            a.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(LayoutRes2.pull_to_refresh_header, this, false);
        footer = inflater.inflate(LayoutRes2.pull_to_refresh_header, this, false);
        refreshableView = createRefreshableView(context, attrs);

        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateLabels();
    }

    /**
     * Makes the view that scrolls and is refreshed.
     */
    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its start, so a pull there shows the header. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view is scrolled to its end, so a pull there shows the footer. */
    protected abstract boolean isReadyForPullEnd();

    public final V getRefreshableView() {
        return refreshableView;
    }

    public final PullMode getMode() {
        return mode;
    }

    public final void setMode(PullMode mode) {
        this.mode = mode == null ? PullMode.PULL_DOWN_TO_REFRESH : mode;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshStateListener(OnRefreshStateListener<V> listener) {
        onRefreshStateListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener<V> listener) {
        onPullEventListener = listener;
    }

    public final void setOnPullScrollListener(OnPullScrollListener<V> listener) {
        onPullScrollListener = listener;
    }

    public final void setOnRefreshLifecycleListener(OnRefreshLifecycleListener<V> listener) {
        onRefreshLifecycleListener = listener;
    }

    public final void setOnScrollChangedListener(OnScrollChangedListener<V> listener) {
        onScrollChangedListener = listener;
    }

    /**
     * Starts a refresh from the start, as if the user had pulled.
     */
    public final void setRefreshing() {
        if (state != STATE_REFRESHING) {
            currentDirection = RefreshDirection.FROM_START;
            startRefreshing();
        }
    }

    /**
     * Ends the refresh: the header scrolls away (at once when smooth is false).
     */
    public final void setRefreshComplete(boolean smooth) {
        if (state != STATE_REFRESHING) {
            return;
        }
        setState(STATE_RESET);
        if (smooth) {
            smoothScrollTo(0);
        } else {
            setHeaderScroll(0);
        }
        if (onRefreshStateListener != null) {
            onRefreshStateListener.onRefreshEnd(this);
        }
        if (onRefreshLifecycleListener != null) {
            onRefreshLifecycleListener.onStateEnd(this);
        }
    }

    /**
     * Scrolls the header (negative values) or footer (positive) into sight.
     */
    final void setHeaderScroll(int value) {
        int max = Math.max(getHeight(), header.getHeight() * 3);
        value = Math.max(-max, Math.min(max, value));
        scrollTo(0, value + header.getHeight());
        if (onPullScrollListener != null) {
            onPullScrollListener.onPullScroll(this, state, currentDirection.ordinal(), value);
        }
    }

    private int getHeaderScroll() {
        return getScrollY() - header.getHeight();
    }

    /**
     * The scrolling view takes the whole height; header and footer lie outside it until pulled.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutParams lp = (LayoutParams) refreshableView.getLayoutParams();
        if (h > 0 && lp.height != h) {
            lp.height = h;
            lp.weight = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (state == STATE_RESET && !beingDragged && (scroller == null || !isScrolling())) {
            scrollTo(0, header.getHeight());
        }
    }

    private boolean isScrolling() {
        return getHeaderScroll() != 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == PullMode.DISABLED || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.supportsPullDown() && isReadyForPullStart()) {
                        startDrag(RefreshDirection.FROM_START, event.getY());
                    } else if (dy < 0 && mode.supportsPullUp() && isReadyForPullEnd()) {
                        startDrag(RefreshDirection.FROM_END, event.getY());
                    }
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == PullMode.DISABLED || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                return onInterceptTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (onPullEventListener != null) {
                        onPullEventListener.onPullEnd(this, currentDirection);
                    }
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        setState(STATE_RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(RefreshDirection direction, float y) {
        beingDragged = true;
        currentDirection = direction;
        lastY = y;
        initialY = y;
        setState(STATE_PULLING);
        if (onPullEventListener != null) {
            onPullEventListener.onPullStart(this, direction);
        }
    }

    private void pullEvent() {
        int value;
        int size;
        if (currentDirection == RefreshDirection.FROM_START) {
            value = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
            size = header.getHeight();
        } else {
            value = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
            size = footer.getHeight();
        }
        setHeaderScroll(value);
        if (value != 0 && size > 0) {
            float scale = Math.abs(value) / (float) size;
            if (onPullEventListener != null) {
                onPullEventListener.onPullProgress(this, currentDirection, scale);
            }
            setState(scale >= 1f ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
        }
    }

    private void startRefreshing() {
        setState(STATE_REFRESHING);
        int target = currentDirection == RefreshDirection.FROM_START ? -header.getHeight() : footer.getHeight();
        smoothScrollTo(target);
        if (onRefreshLifecycleListener != null) {
            onRefreshLifecycleListener.onStateStart(this);
        }
        if (onRefreshStateListener != null) {
            onRefreshStateListener.onRefreshStart(this);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        updateLabels();
        if (onRefreshLifecycleListener != null && newState != STATE_RESET) {
            onRefreshLifecycleListener.onStateChange(this);
        }
    }

    private void updateLabels() {
        boolean fromEnd = currentDirection == RefreshDirection.FROM_END;
        int label;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                label = fromEnd ? StringRes.pull_to_refresh_from_bottom_release_label : StringRes.pull_to_refresh_release_label;
                break;
            case STATE_REFRESHING:
                label = fromEnd ? StringRes.pull_to_refresh_from_bottom_refreshing_label
                        : StringRes.pull_to_refresh_refreshing_label;
                break;
            default:
                label = fromEnd ? StringRes.pull_to_refresh_from_bottom_pull_label : StringRes.pull_to_refresh_pull_label;
                break;
        }
        View target = fromEnd ? footer : header;
        View text = target.findViewById(IdRes2.pull_to_refresh_text);
        if (text instanceof TextView) {
            ((TextView) text).setText(label);
        }
    }

    private void smoothScrollTo(int value) {
        if (scroller != null) {
            scroller.cancel();
        }
        int from = getHeaderScroll();
        if (from != value) {
            scroller = new HeaderScroller(this, from, value, SCROLL_DURATION);
            post(scroller);
        }
    }
}
