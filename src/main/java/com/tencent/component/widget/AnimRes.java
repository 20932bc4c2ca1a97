/*
 * Integer identifiers for four slide animation resources, entering or leaving at the top or bottom
 * edge.
 */
package com.tencent.component.widget;

public final class AnimRes {

    public static final int slide_in_from_bottom = 0x7f05001a;

    public static final int slide_in_from_top = 0x7f05001b;

    public static final int slide_out_to_bottom = 0x7f05001c;

    public static final int slide_out_to_top = 0x7f05001d;
}
