/*
 * Result event holding a list of video records, an int offset and an optional error message,
 * together with the sequence number and success flag.
 */
package com.tencent.oscar.utils.request.meta;

import CALNEBEX.stMetaUgcVideo;

import com.tencent.oscar.utils.executor.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表结果对象
 */
public class UgcVideoListResponse extends BaseResponse<List<stMetaUgcVideo>> {

    public int offset;

    /**
     * Both constructors take an ArrayList, even though the stored field is typed as List. This
     * form passes a null error message.
     */
    public UgcVideoListResponse(long seq, boolean success, ArrayList<stMetaUgcVideo> response, int offset) {
        this(seq, success, response, offset, null);
    }

    public UgcVideoListResponse(long seq, boolean success, ArrayList<stMetaUgcVideo> response, int offset, String error) {
        super(seq);
        this.response = response;
        this.offset = offset;
        this.isSuccess = success;
        this.errorMessage = error;
    }
}
