/*
 * Sets a view's background color when run. ChartViewImpl.flashItem posts four of these at
 * staggered delays to flash a row, and a color of 0 makes the background transparent.
 */
package com.tencent.oscar.module_ui.charts.view.impl;

import android.view.View;

final class BackgroundRunnable implements Runnable {
    private final View view;
    private final int color;

    private BackgroundRunnable(View view, int color) {
        this.view = view;
        this.color = color;
    }

    public static Runnable create(View view, int color) {
        return new BackgroundRunnable(view, color);
    }

    @Override
    public void run() {
        ChartViewImpl.setViewBackground(view, color);
    }
}
