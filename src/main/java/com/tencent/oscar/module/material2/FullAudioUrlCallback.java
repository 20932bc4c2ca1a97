/*
 * Relays the material full audio URL reply to event bus subscribers as a
 * MaterialFullAudioUrlResponse keyed by requestId. On success the body is passed on unchanged; on
 * error it is null with success false.
 */
package com.tencent.oscar.module.material2;

import DALNELOR.stGetMaterialFullAudioUrlRsp;

import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.MaterialFullAudioUrlResponse;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

final class FullAudioUrlCallback implements RequestCallback {
    /**
     * Fixed at construction and copied into each posted event so subscribers can pick out their
     * call.
     */
    final long requestId;

    FullAudioUrlCallback(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        MaterialFullAudioUrlResponse msg = new MaterialFullAudioUrlResponse(requestId, true, (stGetMaterialFullAudioUrlRsp) response.getBody());
        ThreadPoolManager.getDefaultEventBus().post(msg);
        return true;
    }

    @Override
    public boolean onError(NetworkRequest request, int errorCode, String errorMsg) {
        // errorCode and errorMsg are not forwarded, and subscribers see only success false.
        MaterialFullAudioUrlResponse msg = new MaterialFullAudioUrlResponse(requestId, false, null);
        ThreadPoolManager.getDefaultEventBus().post(msg);
        return true;
    }
}
