/*
 * Forwards a click on the chart title area to the header's listener, passing the clicked view; it
 * is ignored while no listener is set.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.view.View;

/**
 * 排行榜文字点击事件
 */
class HeaderTitleClickListener implements View.OnClickListener {
    final DiscoveryHeaderView header;

    HeaderTitleClickListener(DiscoveryHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onTitleClick(v);
        }
    }
}
