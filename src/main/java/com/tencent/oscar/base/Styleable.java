package com.tencent.oscar.base;

import com.tencent.oscar.R;

/**
 * The styleable attributes of the base widgets.
 */
public final class Styleable {
    public static final int[] CleverSwipeRefreshLayout = R.styleable.CleverSwipeRefreshLayout;
    public static final int CleverSwipeRefreshLayout_scrollableChildId = R.styleable.CleverSwipeRefreshLayout_scrollableChildId;
    public static final int[] RatioBasedFrameLayout = R.styleable.RatioBasedFrameLayout;
    public static final int RatioBasedFrameLayout_base = R.styleable.RatioBasedFrameLayout_base;
    public static final int RatioBasedFrameLayout_ratio = R.styleable.RatioBasedFrameLayout_ratio;
    public static final int[] RatioBasedLinearLayout = R.styleable.RatioBasedLinearLayout;
    public static final int RatioBasedLinearLayout_base = R.styleable.RatioBasedLinearLayout_base;
    public static final int RatioBasedLinearLayout_ratio = R.styleable.RatioBasedLinearLayout_ratio;

    private Styleable() {
    }
}
