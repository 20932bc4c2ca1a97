package com.tencent.component.task;

/**
 * What a running task learns about being cancelled, and how it lets a cancel reach the step it is
 * in: the step registers a Cancelable, which a cancel calls.
 */
public interface CancelTracker {

    /** Mode of a task that nothing may interrupt. */
    int MODE_NONE = 0;

    /** Mode of a task whose current step may be cancelled. */
    int MODE_CANCELABLE = 1;

    boolean isCancelled();

    void setMode(int mode);

    /**
     * The hook a cancel calls while the current step runs; null clears it.
     */
    void setCancelable(Cancelable cancelable);
}
