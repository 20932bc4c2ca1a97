/*
 * Integer identifiers for views, corner positions, pull modes and the child views of a pull
 * header.
 */
package com.tencent.component.widget;

public final class IdRes2 {

    public static final int center = 0x7f0f0027;

    public static final int dialog = 0x7f0f0039;

    public static final int dropdown = 0x7f0f003a;

    public static final int framelayout = 0x7f0f0007;

    public static final int gridview = 0x7f0f0008;

    public static final int scrollview = 0x7f0f000d;

    public static final int viewpager = 0x7f0f0011;

    public static final int webview = 0x7f0f0012;

    public static final int left_bottom = 0x7f0f0049;
    public static final int left_top    = 0x7f0f004a;
    public static final int right_bottom = 0x7f0f004b;
    public static final int right_top   = 0x7f0f004c;

    // ptr modes
    public static final int disabled      = 0x7f0f0053;
    /**
     * These are resource ids, not the 0 to 3 codes that PullMode.fromCode takes.
     */
    public static final int pullDownFromTop  = 0x7f0f0054;
    public static final int pullUpFromBottom = 0x7f0f0055;
    public static final int both          = 0x7f0f0052;

    // ptr
    public static final int pull_to_refresh_header     = 0x7f0f0373;
    /**
     * Header child ids. pull_to_refresh_header and pull_to_refresh_divider share names with
     * LayoutRes2 entries but hold different values, so the two must not be swapped.
     */
    public static final int pull_to_refresh_text       = 0x7f0f0374;
    public static final int pull_to_refresh_sub_text   = 0x7f0f0375;
    public static final int pull_to_refresh_image_frame = 0x7f0f0376;
    public static final int pull_to_refresh_image      = 0x7f0f0377;
    public static final int pull_to_refresh_divider    = 0x7f0f0378;
}
