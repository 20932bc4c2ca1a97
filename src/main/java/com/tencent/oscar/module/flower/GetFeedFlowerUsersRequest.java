/*
 * Constructing one sends a request for one page of a feed's flower senders; FlowerNetworkListener
 * turns the reply into a GetFeedFlowerUsersEvent.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stGetFeedFlowerUsersReq;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.utils.network.NetworkRequest;

public class GetFeedFlowerUsersRequest extends NetworkRequest {

    public GetFeedFlowerUsersRequest(String attachInfo, String feedId) {
        // Pre-increments the shared counter, so the first request gets 1.
        super(++FlowerNetworkListener.listener.requestSeq, "GetFeedFlowerUsers");
        // FlowerNetworkListener switches on this id to route the reply.
        setRequestType(R.id.users);
        request = new stGetFeedFlowerUsersReq(attachInfo, feedId);
        LifePlayApplication.getSenderManager().send(this, FlowerNetworkListener.listener);
    }

}
