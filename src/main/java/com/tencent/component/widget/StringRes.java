/*
 * Integer identifiers for the pull, release and refreshing label strings. There is one plain set
 * and one from_bottom set, three strings each.
 */
package com.tencent.component.widget;

public final class StringRes {

    public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080193;

    public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080194;

    public static final int pull_to_refresh_from_bottom_release_label = 0x7f080195;

    public static final int pull_to_refresh_pull_label = 0x7f080196;

    public static final int pull_to_refresh_refreshing_label = 0x7f080197;

    public static final int pull_to_refresh_release_label = 0x7f080198;
}
