/*
 * Swipe-to-refresh layout whose "can the content scroll up" test comes from a provider if one is
 * set. Otherwise it uses the superclass test and then a descendant whose id is given by the
 * scrollableChildId attribute. While a child has asked it not to intercept touches, it reports
 * itself disabled, and that request is cleared when the gesture ends with UP or CANCEL.
 */
package com.tencent.oscar.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.oscar.base.Styleable;

public class CleverSwipeRefreshLayout
        extends SwipeRefreshLayout
{
    private View scrollableChild;
    /**
     * Resource id from XML; 0 means no child is named.
     */
    private int scrollableChildId;
    private boolean disallowIntercept = false;
    private CanChildScrollUpProvider canScrollUpProvider;

    public CleverSwipeRefreshLayout(Context context)
    {
        this(context, null);
    }

    public CleverSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray ta = null;
            try
            {
                ta = context.obtainStyledAttributes(attrs, Styleable.CleverSwipeRefreshLayout);
                this.scrollableChildId = ta.getResourceId(Styleable.CleverSwipeRefreshLayout_scrollableChildId, 0);
                // During inflation the children are usually not added yet, so this may find
                // nothing; canChildScrollUp repeats the lookup later.
                findScrollableChild();
            } finally {
                if (null != ta)
                    ta.recycle();
            }
        }
    }

    public void setCanChildScrollUpProvider(CanChildScrollUpProvider provider)
    {
        this.canScrollUpProvider = provider;
    }

    private void findScrollableChild() {
        // The lookup runs only while the view is still unknown, so the view found is cached.
        if ((this.scrollableChildId > 0) && (null == this.scrollableChild))
            this.scrollableChild = findViewById(this.scrollableChildId);
    }

    @Override
    public boolean canChildScrollUp()
    {
        boolean canScrollUp = false;

        // When a provider is set, it alone decides, and neither the superclass test nor the named
        // child is consulted.
        if (null != this.canScrollUpProvider) {
            canScrollUp = this.canScrollUpProvider.canChildScrollUp();
        } else {
            canScrollUp = super.canChildScrollUp();
            if (!canScrollUp) {
                findScrollableChild();
                if (null != this.scrollableChild) {
                    // Direction -1 asks whether the child can scroll toward its top.
                    canScrollUp = ViewCompat.canScrollVertically(this.scrollableChild, -1);
                }
            }
        }
        return canScrollUp;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        // Remembered so that isEnabled can refuse the refresh gesture until the current gesture
        // ends.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean isEnabled()
    {
        // The superclass's touch handling checks isEnabled, so no pull-to-refresh starts while a
        // child holds the touch stream.
        return (super.isEnabled()) && (!this.disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction()) {
            // UP and CANCEL end a gesture, so the flag is reset before the superclass sees the
            // event; MOVE changes nothing.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.disallowIntercept = false;
            case MotionEvent.ACTION_MOVE:
            }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return super.onTouchEvent(ev);
    }
}
