/*
 * Builds a UGC-videos request from a movie style and attach info, with null or empty attach info
 * sent as an empty string.
 */
package com.tencent.oscar.module.library.request;

import DALNELOR.stGetUgcVideosReq;

import android.text.TextUtils;

import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.utils.network.NetworkRequest;

/**
 * 获取UGC视频的请求包
 */
public class UgcVideosRequest extends NetworkRequest {

    @SuppressWarnings("unchecked")
    public UgcVideosRequest(long requestId, MovieStyle style, String attachInfo) {
        super(requestId, "GetUgcVideos");
        String attach = TextUtils.isEmpty(attachInfo) ? "" : attachInfo;
        // (playerIndex + 1) % 2 picks the other character: index 0 gives character 1, and index 1
        // gives character 0. The last argument is fixed at -1.
        request = new stGetUgcVideosReq(attach, style.material.id, style.characters.get(((style.playerIndex + 1) % 2)).id, -1);
    }
}
