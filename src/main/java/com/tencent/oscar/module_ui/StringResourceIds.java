package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * String ids used by the charts screens.
 */
public final class StringResourceIds {
    public static final int charts_tips_me_ranking = R.string.charts_tips_me_ranking;
    public static final int praise = R.string.praise;

    private StringResourceIds() {
    }
}
