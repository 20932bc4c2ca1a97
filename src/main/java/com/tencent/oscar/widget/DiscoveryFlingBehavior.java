package com.tencent.oscar.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app bar behavior of the discovery page: the bar can always be dragged, and a downward fling
 * of the list opens the bar only once the list has come back near its top.
 */
public class DiscoveryFlingBehavior extends AppBarLayout.Behavior
{
    /**
     * A downward fling that starts with a row after this one on top is left to the list.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;

    public DiscoveryFlingBehavior()
    {
        setDragCallback(new AppBarDragCallback(this));
    }

    public DiscoveryFlingBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDragCallback(new AppBarDragCallback(this));
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target,
                                 float velocityX, float velocityY, boolean consumed)
    {
        if (target instanceof RecyclerView && velocityY < 0)
        {
            RecyclerView recyclerView = (RecyclerView) target;
            View firstChild = recyclerView.getChildAt(0);
            if (firstChild != null)
            {
                consumed = recyclerView.getChildAdapterPosition(firstChild) > TOP_CHILD_FLING_THRESHOLD;
            }
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
