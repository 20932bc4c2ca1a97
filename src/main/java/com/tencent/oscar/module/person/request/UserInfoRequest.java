package com.tencent.oscar.module.person.request;

import DALNELOR.stGetUserInfoReq;

import com.tencent.oscar.utils.network.NetworkRequest;

public class UserInfoRequest extends NetworkRequest {
    public String userId3;

    public UserInfoRequest(long uin, String feedId) {
        super(uin, "GetUserInfo");
        // A null id becomes an empty string, so neither the field nor the request body holds null.
        if (feedId == null) {
            feedId = "";
        }
        userId3 = feedId;
        request = new stGetUserInfoReq(feedId);
    }
}
