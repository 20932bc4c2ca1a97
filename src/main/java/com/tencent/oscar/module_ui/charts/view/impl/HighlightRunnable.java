package com.tencent.oscar.module_ui.charts.view.impl;

/**
 * Posted by highlightItem. It calls flashItem with the position and colour captured when it was
 * posted.
 */
final class HighlightRunnable implements Runnable {
    private final ChartFragment fragment;
    private final int position;
    private final int color;

    private HighlightRunnable(ChartFragment fragment, int position, int color) {
        this.fragment = fragment;
        this.position = position;
        this.color = color;
    }

    public static Runnable create(ChartFragment fragment, int position, int color) {
        return new HighlightRunnable(fragment, position, color);
    }

    @Override
    public void run() {
        fragment.flashItem(position, color);
    }
}
