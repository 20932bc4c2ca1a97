package com.tencent.oscar.utils.event.message.user;

import DALNELOR.stGetPersonalPageRsp;

import com.tencent.oscar.utils.request.event.PersonalPageResponse;

/**
 * Answer to a personal page request. It is a PersonalPageResponse, so the profile screens that
 * subscribe to that type receive it; a failure carries the error code.
 */
public class PersonalPageEvent extends PersonalPageResponse {

    public int errorCode;

    public PersonalPageEvent(long seq, boolean success, stGetPersonalPageRsp response) {
        super(seq, success, response);
    }

    public PersonalPageEvent(long seq, boolean success, stGetPersonalPageRsp response, int errorCode) {
        super(seq, success, response);
        this.errorCode = errorCode;
    }
}
