package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * App-wide string ids.
 */
public final class AppStrings {
    public static final int app_name = R.string.app_name;

    private AppStrings() {
    }
}
