package com.tencent.oscar.utils.eventbus.events;

/**
 * Posted when a share finished, successfully or not.
 */
public class ShareCompletedEvent {

    public boolean succeed;

    public ShareCompletedEvent(boolean succeed) {
        this.succeed = succeed;
    }
}
