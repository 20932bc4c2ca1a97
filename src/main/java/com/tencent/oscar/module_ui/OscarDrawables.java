package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * Drawable ids used by OscarProgressView.
 */
public final class OscarDrawables {
    public static final int oscar_progress_bar_selected = R.drawable.oscar_progress_bar_selected;

    private OscarDrawables() {
    }
}
