package com.tencent.component.utils.event;

import java.util.ArrayList;
import java.util.List;

/**
 * An event waiting for its subscriber in a poster's queue. Instances are pooled.
 */
final class PendingPost {

    private static final int MAX_POOL_SIZE = 10000;

    private static final List<PendingPost> pool = new ArrayList<PendingPost>();

    Object event;

    Subscription subscription;

    PendingPost next;

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PendingPost obtain(Subscription subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    static void release(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            if (pool.size() < MAX_POOL_SIZE) {
                pool.add(pendingPost);
            }
        }
    }
}
