package com.tencent.oscar;

/**
 * The styleable attributes of the app's own widgets.
 */
public final class Styleable {
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int FlowLayout_android_gravity = R.styleable.FlowLayout_android_gravity;
    public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;
    public static final int FlowLayout_Layout_android_layout_gravity = R.styleable.FlowLayout_Layout_android_layout_gravity;

    private Styleable() {
    }
}
