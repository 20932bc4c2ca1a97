package com.tencent.oscar.module_ui.charts.view.impl;

import android.view.View;

/**
 * Forwards banner taps to ChartFragment.onMyRankingClick. It keeps a reference to the fragment for
 * as long as the banner holds this listener.
 */
final class ScrollToMyRankClickListener implements View.OnClickListener {
    private final ChartFragment fragment;

    private ScrollToMyRankClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ChartFragment fragment) {
        return new ScrollToMyRankClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onMyRankingClick(v);
    }
}
