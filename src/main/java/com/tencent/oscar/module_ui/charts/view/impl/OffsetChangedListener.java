package com.tencent.oscar.module_ui.charts.view.impl;

import android.support.design.widget.AppBarLayout;
import android.view.View;

class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    final ChartFragment fragment;
    /**
     * Its own buffer, so that fragment.location, the toolbar reference position, is never
     * overwritten here.
     */
    int[] location;

    OffsetChangedListener(ChartFragment fragment) {
        this.fragment = fragment;
        this.location = new int[2];
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        fragment.coverInfoContainer.getLocationOnScreen(location);
        // Only screen y values are compared. Before the first layout, fragment.location is 0,0, so
        // the cover info stays visible unless it sits at or above the top of the screen.
        if (location[1] <= fragment.location[1]) {//cover说明已经移动到topInfo下方
            fragment.setViewVisibility(fragment.coverInfoContainer, View.INVISIBLE);
            fragment.setViewVisibility(fragment.topInfoContainer, View.VISIBLE);
        } else {
            fragment.setViewVisibility(fragment.coverInfoContainer, View.VISIBLE);
            fragment.setViewVisibility(fragment.topInfoContainer, View.INVISIBLE);
        }
    }
}
