/*
 * Wraps a person record reply with its sequence number and success flag.
 */
package com.tencent.oscar.utils.request.event;

import CALNEBEX.stMetaPerson;

import com.tencent.oscar.utils.executor.response.BaseResponse;

/**
 * 个人信息结果对象
 */
public class UserInfoResponse extends BaseResponse<stMetaPerson> {

    public UserInfoResponse(long seq, boolean success, stMetaPerson response) {
        super(seq);
        this.isSuccess = success;
        this.response = response;
    }

    /**
     * Same as the three-argument form, and also stores the error text in the inherited
     * errorMessage field.
     */
    public UserInfoResponse(long seq, boolean success, stMetaPerson response, String error) {
        this(seq, success, response);
        this.errorMessage = error;
    }
}
