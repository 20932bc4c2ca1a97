package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * Layout ids used by the charts screens.
 */
public final class LayoutResourceIds {
    public static final int charts_item = R.layout.charts_item;
    public static final int charts_main = R.layout.charts_main;
    public static final int view_error_noshow = R.layout.view_error_noshow;
    public static final int view_more_noshow = R.layout.view_more_noshow;

    private LayoutResourceIds() {
    }
}
