package com.tencent.oscar.module_ui;

import com.tencent.oscar.R;

/**
 * Styleable attributes read by the module_ui views and behaviors.
 */
public final class Styleables {
    public static final int[] Follow = R.styleable.Follow;
    public static final int Follow_target = R.styleable.Follow_target;

    private Styleables() {
    }
}
