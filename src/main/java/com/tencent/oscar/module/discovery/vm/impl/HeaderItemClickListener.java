/*
 * Maps a click on a secondary topic row to its BannerOpdata and forwards it to the header's
 * listener.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.oscar.model.BannerOpdata;

/**
 * 子topic列表点击响应
 */
class HeaderItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryHeaderView header;

    HeaderItemClickListener(DiscoveryHeaderView header) {
        this.header = header;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第一项不对应adapter数据，不走这里
        if (position != 0) {
            // List position is one ahead of the adapter index, so position 3 reads adapter item 2.
            BannerOpdata topic = (BannerOpdata)header.topicAdapter.getItem(position-1);
            if (header.headerListener != null) {
                header.headerListener.onTopicClick(view, topic);
            }
        }
    }
}
