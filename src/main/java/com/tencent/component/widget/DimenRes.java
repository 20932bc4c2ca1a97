/*
 * Integer identifiers for three dimension resources that size and pad an indicator.
 */
package com.tencent.component.widget;

public final class DimenRes {

    public static final int indicator_corner_radius = 0x7f0a00b6;

    public static final int indicator_internal_padding = 0x7f0a00b7;

    public static final int indicator_right_padding = 0x7f0a00b8;
}
