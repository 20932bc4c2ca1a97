/*
 * Integer identifiers for two layout resources: pull_to_refresh_header and
 * pull_to_refresh_divider.
 */
package com.tencent.component.widget;

public final class LayoutRes2 {

    public static final int pull_to_refresh_divider = 0x7f0400cb;

    public static final int pull_to_refresh_header = 0x7f0400cc;
}
