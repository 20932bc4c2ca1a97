/*
 * Forwards a chart avatar click to the header's listener, passing the clicked view whose tag holds
 * the person; does nothing while no listener is set.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.view.View;

/**
 * 排行榜item点击响应
 */
class HeaderAvatarClickListener implements View.OnClickListener {
    final DiscoveryHeaderView header;

    HeaderAvatarClickListener(DiscoveryHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onAvatarClick(v);
        }
    }
}
