/*
 * Forwards a click on the primary topic area with the current primaryTopic, read at click time;
 * nothing happens without a topic or a listener.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.view.View;

/**
 * 主topic点击响应
 */
class HeaderTopicClickListener implements View.OnClickListener {
    final DiscoveryHeaderView header;

    HeaderTopicClickListener(DiscoveryHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.primaryTopic != null && header.headerListener != null) {
            header.headerListener.onTopicClick(v, header.primaryTopic);
        }
    }
}
