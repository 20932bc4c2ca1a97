/*
 * Wraps a GetPersonalPage network call for the given uin, keeping personId on the request and
 * packing personId, type and attachInfo into stGetPersonalPageReq.
 */
package com.tencent.oscar.module.person.request;

import DALNELOR.stGetPersonalPageReq;

import com.tencent.oscar.utils.network.NetworkRequest;

public class PersonalPageRequest extends NetworkRequest {
    public String personId;

    public PersonalPageRequest(long uin, String personId, int type, String attachInfo) {
        super(uin, "GetPersonalPage");
        this.personId = personId;
        request = new stGetPersonalPageReq(personId, type, attachInfo);
    }
}
