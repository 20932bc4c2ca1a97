package com.tencent.component.task;

/**
 * A unit of background work that checks its tracker for cancellation.
 */
public interface Task<T> {
    T run(CancelTracker tracker);
}
