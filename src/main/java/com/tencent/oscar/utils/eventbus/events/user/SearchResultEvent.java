package com.tencent.oscar.utils.eventbus.events.user;

import CALNEBEX.stMetaPerson;

import java.util.List;

/**
 * A page of user search results or recommended users, matched to its request by requestId.
 */
public class SearchResultEvent {

    public long requestId;

    public boolean succeed;

    public List<stMetaPerson> data;

    public SearchResultEvent(long requestId, boolean succeed, List<stMetaPerson> data) {
        this.requestId = requestId;
        this.succeed = succeed;
        this.data = data;
    }
}
