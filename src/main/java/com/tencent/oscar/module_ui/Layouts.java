package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * Layout ids of the discover screen.
 */
public final class Layouts {
    public static final int discover_main = R.layout.discover_main;

    private Layouts() {
    }
}
