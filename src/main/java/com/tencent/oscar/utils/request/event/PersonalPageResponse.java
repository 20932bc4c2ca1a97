/*
 * Wraps a personal-page reply with its sequence number and success flag. An optional int source
 * can be set through the four-argument constructor, which chains to the three-argument one.
 */
package com.tencent.oscar.utils.request.event;

import DALNELOR.stGetPersonalPageRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 个人主页结果对象
 */
public class PersonalPageResponse extends BaseResponse<stGetPersonalPageRsp> {

    /**
     * Stays 0 unless the four-argument constructor supplies a value.
     */
    public int source = 0;

    public PersonalPageResponse(long seq, boolean success, stGetPersonalPageRsp response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }


    public PersonalPageResponse(long seq, boolean success, stGetPersonalPageRsp response, int source) {
        this(seq, success, response);
        this.source = source;
    }
}
