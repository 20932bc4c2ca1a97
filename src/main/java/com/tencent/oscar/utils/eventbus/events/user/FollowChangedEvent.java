package com.tencent.oscar.utils.eventbus.events.user;

/**
 * The follow state of personId changed; data is 1 when now followed, else not followed.
 */
public class FollowChangedEvent {

    public boolean succeed;

    public String personId;

    public Integer data;

    /** The person id again, as the list screen reads it. */
    public String id;

    public FollowChangedEvent(boolean succeed, String personId, Integer data) {
        this.succeed = succeed;
        this.personId = personId;
        this.data = data;
        this.id = personId;
    }
}
