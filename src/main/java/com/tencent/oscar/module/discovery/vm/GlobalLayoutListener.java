/*
 * On each layout pass, sizes the app bar to the measured header height plus the tab layout height
 * and logs all three. It unregisters itself once two passes in a row compute the same height.
 */
package com.tencent.oscar.module.discovery.vm;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.oscar.base.utils.Logger;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DiscoveryVM owner;
    /**
     * Height computed on the previous pass; starts at 0.
     */
    private int lastHeight;

    GlobalLayoutListener(DiscoveryVM owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        Logger.info("DiscoveryVM", "appBar height:" + owner.appBarLayout.getMeasuredHeight());
        Logger.info("DiscoveryVM", "header height:" + owner.headerView.getMeasuredHeight());
        Logger.info("DiscoveryVM", "tablayout height:" + owner.tabLayout.getMeasuredHeight());
        ViewGroup.LayoutParams params = owner.appBarLayout.getLayoutParams();
        if (params != null) {
            // Setting new params triggers another layout, which calls this listener again to check
            // whether the height has settled.
            params.height = owner.headerView.getMeasuredHeight() + owner.tabLayout.getMeasuredHeight();
            owner.appBarLayout.setLayoutParams(params);
            owner.tabLayout.requestLayout();
        }

        // 高度稳定后移除监听
        if (params.height == lastHeight) {
            // Example: passes that compute 300 and then 300 store 300 on the first and remove the
            // listener on the second; removeOnGlobalLayoutListener exists only from API 16, so
            // older versions use the older name.
            if (Build.VERSION.SDK_INT >= 16) {
                owner.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                owner.appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } else {
            lastHeight = params.height;
        }
    }
}
