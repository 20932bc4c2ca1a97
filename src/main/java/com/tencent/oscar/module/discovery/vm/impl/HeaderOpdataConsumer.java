/*
 * Sorts each converted opdata into the header: type 2 becomes the primary topic and replaces any
 * earlier one, and every other type is appended to the secondary list.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import com.tencent.oscar.model.BannerOpdata;

import rx.functions.Action1;

/**
 * 转换好的opdata列表消费
 */
class HeaderOpdataConsumer implements Action1<BannerOpdata> {
    final DiscoveryHeaderView header;

    HeaderOpdataConsumer(DiscoveryHeaderView header) {
        this.header = header;
    }

    @Override
    public void call(BannerOpdata topic) {
        if (topic.type == 2) {
            header.primaryTopic = topic;
        } else {
            header.secondaryTopicList.add(topic);
        }
    }
}
