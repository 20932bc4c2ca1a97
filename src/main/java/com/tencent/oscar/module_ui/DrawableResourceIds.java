package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * Drawable ids used by the charts screens: the medals of the first three places.
 */
public final class DrawableResourceIds {
    public static final int icon_ranking_1_l = R.drawable.icon_ranking_1_l;
    public static final int icon_ranking_2_l = R.drawable.icon_ranking_2_l;
    public static final int icon_ranking_3_l = R.drawable.icon_ranking_3_l;

    private DrawableResourceIds() {
    }
}
