/*
 * Delivers queued posts one after another on a pool job. enqueue submits the job only when the
 * queued flag is clear, and run drains the queue with a timed poll before stopping. The flag is
 * set under this object's lock and cleared under it on the normal exit path, so a burst of
 * enqueues leads to a single submission.
 */
package com.tencent.component.utils.event;

import android.util.Log;

import com.tencent.component.network.utils.thread.Job;
import com.tencent.component.network.utils.thread.JobContext;
import com.tencent.component.network.utils.thread.ThreadPool;

/**
 * Posts events in background.
 * 
 */
final class BackgroundPoster implements Job<Object>{

    private final PendingPostQueue queue;
    private final EventCenter eventCenter;

    /**
     * True while a drain job is submitted or running; volatile because the finally block clears it
     * outside the lock.
     */
    private volatile boolean queued;

    BackgroundPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!queued) {
                queued = true;
                ThreadPool.getDefault().submit(this);
            }
        }
    }

    @Override
    public Object run(JobContext jobContext) {
        boolean cleared = false;
        try {
            while (true) {
                // The timed poll lets the job wait for further posts before giving up.
                PendingPost pendingPost = queue.poll(1000);
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        // Polling again under the lock closes the gap where an enqueue adds a post
                        // after the timed poll failed but still sees queued as true and skips
                        // submitting.
                        if (pendingPost == null) {
                            queued = false;
                            cleared = true;
                            return null;
                        }
                    }
                }
                eventCenter.deliverPending(pendingPost);
            }
        } catch (InterruptedException e) {
            Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            // cleared is set only on the normal empty exit; after an interruption or an exception
            // from delivery the flag is reset here so a later enqueue submits a new job.
            if (!cleared) {
                queued = false;
            }
        }
        return null;
    }

}
