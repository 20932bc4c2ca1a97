/*
 * Wraps a full-audio-URL reply for a material, along with its request id and success flag.
 * errorMessage is left unset.
 */
package com.tencent.oscar.utils.executor.response;

import DALNELOR.stGetMaterialFullAudioUrlRsp;

@SuppressWarnings("ALL")
public class MaterialFullAudioUrlResponse extends BaseResponse<stGetMaterialFullAudioUrlRsp> {

    public MaterialFullAudioUrlResponse(long requestId, boolean isSuccess, stGetMaterialFullAudioUrlRsp response) {
        super(requestId);
        this.isSuccess = isSuccess;
        this.response = response;
    }
}
