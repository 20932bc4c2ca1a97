/*
 * Runs each posted subscription and event pair on the default thread pool. Every enqueue adds one
 * pending post and submits this job once, so each run polls one post and hands it to
 * EventCenter.deliverPending.
 */
package com.tencent.component.utils.event;

import com.tencent.component.network.utils.thread.Job;
import com.tencent.component.network.utils.thread.JobContext;
import com.tencent.component.network.utils.thread.ThreadPool;

/**
 * Posts events in background.
 *
 */
class AsyncPoster implements Job<Object>{

    private final PendingPostQueue queue;
    private final EventCenter eventCenter;

    AsyncPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);
        ThreadPool.getDefault().submit(this);
    }

    @Override
    public Object run(JobContext jobContext) {
        // One submit follows each enqueue, so each run takes a single post; if none is there the
        // run throws IllegalStateException.
        PendingPost pendingPost = queue.poll();
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventCenter.deliverPending(pendingPost);
        return null;
    }
}
