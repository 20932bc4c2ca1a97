/*
 * Hides a header child by scrolling the whole CoordinatorLayout during vertical nested scrolls,
 * and shows it again once the scrolling list is back at its top. Only vertical nested scrolls are
 * accepted. On each pre-scroll, the parent's scrollY is moved between 0 and the child's height,
 * and the part of dy used for that is reported as consumed. The target only receives what is left
 * over. An upward fling is swallowed while the header is still partly visible. The other callbacks
 * only log and defer to the base class.
 */
package com.tencent.oscar.module_ui.discover.vm.impl;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 发现界面滑动行为
 */
public class DiscoverScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    int scrollOffset = 0;
    boolean scrolling=false;

    public DiscoverScrollingBehavior() {

    }

    public DiscoverScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        Log.d("Behavior","layoutDependsOn="+dependency.toString());
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Log.d("Behavior","onDependentViewChanged="+dependency.toString());
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Checks the vertical bit of the axes mask; a horizontal-only scroll returns false, so the
        // pre-scroll and fling callbacks below never run for it.
        boolean verticalScroll = (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        Log.d("Behavior","onStartNestedScroll,start="+verticalScroll);
        return verticalScroll;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        int scrollY = coordinatorLayout.getScrollY();
        int h = child.getHeight();
        // How much of the child is still visible above the scroll line; e.g. height 300 and
        // scrollY 120 give 180.
        int hiddenTop = h - scrollY;

        // 向上滑动且表头未完全隐藏，隐藏表头
        if (dy>0&&hiddenTop>0) {
            // Caps the parent's scroll at what is still visible; with 180 visible, dy 50 consumes
            // 50, while dy 250 consumes 180 and the remaining 70 is left for the target to scroll.
            int consumeY = Math.min(dy, hiddenTop);
            coordinatorLayout.scrollBy(0,consumeY);
            consumed[1] = consumeY;
            Log.d("Behavior","onNestedPreScroll hiddenTop");
        }
        // 向下滑动且列表已到顶部，显示隐藏的表头
        else if (dy<0&&scrollY>=0&&!ViewCompat.canScrollVertically(target,-1)){
            // Clamps so scrollY never goes below 0; dy -80 with scrollY 30 scrolls by -30 and
            // reports -30 consumed. This branch only runs when the target cannot scroll further
            // up.
            int showDy = Math.max(dy,-scrollY);

            coordinatorLayout.scrollBy(0,showDy);
            consumed[1] = showDy;
            Log.d("Behavior","onNestedPreScroll showTop");
        } else {
            Log.d("Behavior","onNestedPreScroll do nothing");
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        Log.d("Behavior","onNestedPreFling, velocityY="+velocityY);
        // True while scrollY is below the child's height, i.e. the header is not fully hidden.
        boolean expanded = coordinatorLayout.getScrollY() <child.getHeight();
        // A positive velocity is consumed while the header is still showing, so the list does not
        // fling under it; any other velocity uses the base behavior.
        return velocityY>0?expanded:super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        Log.d("Behavior","onStopNestedScroll");
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        Log.d("Behavior","onInterceptTouchEvent, scrollY="+parent.getScrollY());
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        Log.d("Behavior","onTouchEvent, scrollY="+parent.getScrollY());
        return super.onTouchEvent(parent, child, ev);
    }
}
