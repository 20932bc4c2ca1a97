/*
 * Wraps a material lookup as an RxJava OnSubscribe: subscribing starts a request through
 * DiscoveryRequests, and MaterialRequestCallback turns the answer into a MaterialResponse tagged
 * with requestId.
 */
package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.module.chat.discovery.DiscoveryRequests;
import com.tencent.oscar.utils.executor.response.MaterialResponse;

import rx.Observable;

class MaterialObservable implements Observable.OnSubscribe<MaterialResponse> {
    final NewFeedPageAdapter adapter;
    final String materialId;
    /**
     * Copied into each MaterialResponse, on success and on error alike.
     */
    final long requestId;

    MaterialObservable(final NewFeedPageAdapter adapter, final String materialId, final long requestId) {
        this.adapter = adapter;
        this.materialId = materialId;
        this.requestId = requestId;
    }

    /**
     * Each subscription sends a new material request for materialId; the callback emits one response
     * tagged with requestId.
     */
    @Override
    public void call(final rx.Subscriber<? super MaterialResponse> subscriber) {
        DiscoveryRequests.requestMaterialWithHandler(this.materialId, new MaterialRequestCallback(this, subscriber));
    }
}
