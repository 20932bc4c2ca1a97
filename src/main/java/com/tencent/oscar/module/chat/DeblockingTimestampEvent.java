/*
 * Event holding the non-zero deblocking timestamp that LoginCallback posts.
 */
package com.tencent.oscar.module.chat;

public class DeblockingTimestampEvent {
    public int timestamp;

    public DeblockingTimestampEvent(int timestamp) {
        this.timestamp = timestamp;
    }
}
