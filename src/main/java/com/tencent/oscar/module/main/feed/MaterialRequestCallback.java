/*
 * Bridges the network callback of a material request into an Rx subscriber. Success and error
 * alike become one onNext carrying the owner's requestId and a success flag.
 */
package com.tencent.oscar.module.main.feed;

import DALNELOR.stGetMaterialRsp;

import com.tencent.oscar.utils.executor.response.MaterialResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

class MaterialRequestCallback implements RequestCallback {
    final MaterialObservable owner;
    final rx.Subscriber subscriber;

    MaterialRequestCallback(final MaterialObservable owner, final rx.Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public boolean onSuccess(final NetworkRequest request, final NetworkResponse response) {
        // The body is cast to stGetMaterialRsp; a body of any other type throws
        // ClassCastException.
        this.subscriber.onNext(new MaterialResponse(this.owner.requestId, true, (stGetMaterialRsp) response.getBody()));
        return false;
    }

    @Override
    public boolean onError(final NetworkRequest request, final int errorCode, final String errMsg) {
        // An error is emitted as a value with a null body rather than through onError, so the
        // stream is not terminated. errorCode and errMsg are dropped.
        this.subscriber.onNext(new MaterialResponse(this.owner.requestId, false, null));
        return false;
    }
}
