/*
 * After the first global layout, sets the header's height to the sum of the measured heights of
 * its visible sections, then stops listening.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.oscar.base.utils.Logger;

/**
 * 整体控件layout完成监听
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DiscoveryHeaderView header;

    HeaderLayoutListener(DiscoveryHeaderView header) {
        this.header = header;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= 16) {
            // Removing itself makes this run once per registration, so later visibility changes do
            // not resize the header unless registerLayoutListener is called again. API 16 added
            // removeOnGlobalLayoutListener; older versions only have the deprecated name.
            header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        Logger.d(DiscoveryHeaderView.TAG, "primary height:" + header.primaryTopicRoot.getMeasuredHeight());
        Logger.d(DiscoveryHeaderView.TAG, "second height:" + header.secondaryTopics.getMeasuredHeight());
        Logger.d(DiscoveryHeaderView.TAG, "userList height:" + header.userChartView.getMeasuredHeight());

        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams != null) {
            // Hidden sections add nothing: with a visible primary section of 300px, a visible
            // chart of 150px and the secondary list gone, the height is 450px.
            layoutParams.height = 0;
            layoutParams.height += (header.primaryTopicRoot.getVisibility() == View.VISIBLE ? header.primaryTopicRoot.getMeasuredHeight() : 0);
            layoutParams.height += (header.secondaryTopics.getVisibility() == View.VISIBLE ? header.secondaryTopics.getMeasuredHeight(): 0);
            layoutParams.height += (header.userChartView.getVisibility() == View.VISIBLE ? header.userChartView.getMeasuredHeight(): 0);
            header.setLayoutParams(layoutParams);
        }
    }
}
