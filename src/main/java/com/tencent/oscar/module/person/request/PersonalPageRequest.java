package com.tencent.oscar.module.person.request;

import DALNELOR.stGetPersonalPageReq;

import com.tencent.oscar.utils.network.NetworkRequest;

public class PersonalPageRequest extends NetworkRequest {
    public String userId2;

    public PersonalPageRequest(long feedId, String lUserId, int count, String contextBusi) {
        super(feedId, "GetPersonalPage");
        // The user id is kept in a public field as well as inside the request body.
        userId2 = lUserId;
        request = new stGetPersonalPageReq(lUserId, count, contextBusi);
    }
}
