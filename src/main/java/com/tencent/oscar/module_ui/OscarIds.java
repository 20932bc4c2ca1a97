package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * View ids that OscarProgressView gives the views it builds.
 */
public final class OscarIds {
    public static final int progress_bar_container = R.id.progress_bar_container;
    public static final int progress_bar_mask = R.id.progress_bar_mask;
    public static final int progress_bar_pause = R.id.progress_bar_pause;

    private OscarIds() {
    }
}
