/*
 * Integer identifiers for five drawable resources: up and down arrows, default_ptr, and top and
 * bottom indicators.
 */
package com.tencent.component.widget;

public final class DrawableRes2 {

    public static final int arrow_down = 0x7f02004f;

    public static final int arrow_up = 0x7f020052;

    public static final int default_ptr = 0x7f0200e3;

    public static final int indicator_bottom = 0x7f02029f;

    public static final int indicator_top = 0x7f0202a0;
}
