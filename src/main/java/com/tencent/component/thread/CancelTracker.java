package com.tencent.component.thread;

/**
 * The tracker a Job runs with (see com.tencent.component.task.CancelTracker).
 */
public interface CancelTracker extends com.tencent.component.task.CancelTracker {
}
