package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.module.chat.discovery.DiscoveryRequests;
import com.tencent.oscar.utils.executor.response.MaterialResponse;

import rx.Observable;

class MaterialObservable implements Observable.OnSubscribe<MaterialResponse> {
    final NewFeedPageAdapter adapter;
    final String fileId;
    final long feedId;

    MaterialObservable(final NewFeedPageAdapter adapter, final String fileId, final long feedId) {
        this.adapter = adapter;
        this.fileId = fileId;
        this.feedId = feedId;
    }

    /**
     * Each subscription sends a new material request for fileId; the callback emits one response
     * tagged with feedId.
     */
    @Override
    public void call(final rx.Subscriber<? super MaterialResponse> subscriber) {
        DiscoveryRequests.requestMaterialWithHandler(this.fileId, new MaterialRequestCallback(this, subscriber));
    }
}
