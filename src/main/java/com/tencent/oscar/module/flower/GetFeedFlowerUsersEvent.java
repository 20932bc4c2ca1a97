/*
 * Event carrying one page of a feed's flower senders to FlowerLadderActivity, with the token the
 * request was sent with.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stGetFeedFlowerUsersRsp;

import com.tencent.oscar.utils.executor.response.BaseResponse;

public class GetFeedFlowerUsersEvent
        extends BaseResponse<stGetFeedFlowerUsersRsp> {

    /**
     * The request's token echoed back, not the next-page token; empty marks a first page.
     */
    String attachInfo;

    public GetFeedFlowerUsersEvent(stGetFeedFlowerUsersRsp response, String attachInfo) {
        super(0L);
        this.response = response;
        this.attachInfo = attachInfo;
    }

}
