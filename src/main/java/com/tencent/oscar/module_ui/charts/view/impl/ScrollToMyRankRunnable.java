package com.tencent.oscar.module_ui.charts.view.impl;

/**
 * Runs scrollToMyRank, posted 50 ms after a banner tap.
 */
final class ScrollToMyRankRunnable implements Runnable {
    private final ChartFragment fragment;

    private ScrollToMyRankRunnable(ChartFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(ChartFragment fragment) {
        return new ScrollToMyRankRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.scrollToMyRank();
    }
}
