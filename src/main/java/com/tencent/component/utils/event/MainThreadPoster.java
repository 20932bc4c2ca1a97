/*
 * Delivers posts on the main looper in batches. enqueue sends a handler message only when no batch
 * is pending, and handleMessage drains the queue until it is empty or maxMillis have passed, then
 * sends itself a new message so the looper can run other work in between. The handling flag marks
 * that a message is pending or running, so repeated enqueues do not flood the looper.
 */
package com.tencent.component.utils.event;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.component.utils.handler.MainThreadHandler;

/**
 * Posts events in UI thread.
 *
 */
final class MainThreadPoster extends MainThreadHandler
{

    private final PendingPostQueue queue;
    private final int maxMillis;
    private final EventCenter eventCenter;

    /**
     * True from the enqueue that sends a message until a batch finds the queue empty or throws.
     */
    private boolean handling;

    MainThreadPoster(EventCenter eventCenter, Looper looper, int maxMillis)
    {
        super(looper);
        this.eventCenter = eventCenter;
        this.maxMillis = maxMillis;
        queue = new PendingPostQueue();
    }

    void enqueue(Subscription subscription, Object event)
    {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this)
        {
            queue.enqueue(pendingPost);
            if (!handling)
            {
                handling = true;
                if (!sendMessage(obtainMessage()))
                {
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            long started = SystemClock.uptimeMillis();
            while (true)
            {
                // A non-blocking poll, since this runs on the main thread.
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null)
                {
                    synchronized (this)
                    {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null)
                        {
                            // Cleared only under the lock, so a racing enqueue either adds its
                            // post before this poll or sees false and sends a new message.
                            handling = false;
                            return;
                        }
                    }
                }
                eventCenter.deliverPending(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // Example: with maxMillis 10, if each delivery takes 4 ms, the check after the
                // third sees 12 >= 10 and yields; the remaining posts wait for the next message.
                if (timeInMethod >= maxMillis)
                {
                    sendMessage(obtainMessage());
                    // rescheduled, so it stays marked as handling
                    handling = true;
                    return;
                }
            }
        }
        catch (Throwable t)
        {
            // Clearing the flag lets the next enqueue send a new message; the throwable is then
            // rethrown.
            handling = false;
            throw t;
        }
    }
}
