package com.tencent.component.thread;

/**
 * Background work that checks its tracker for cancellation.
 */
public interface Job<T> {
    T run(CancelTracker tracker);
}
