/*
 * Wraps a GetUserInfo network call for the given uin. A null personId is replaced with an empty
 * string before it is stored and packed into stGetUserInfoReq.
 */
package com.tencent.oscar.module.person.request;

import DALNELOR.stGetUserInfoReq;

import com.tencent.oscar.utils.network.NetworkRequest;

public class UserInfoRequest extends NetworkRequest {
    public String personId;

    public UserInfoRequest(long uin, String personId) {
        super(uin, "GetUserInfo");
        if (personId == null) {
            personId = "";
        }
        this.personId = personId;
        request = new stGetUserInfoReq(personId);
    }
}
