package com.tencent.component.network.utils.thread;

/**
 * What a running job can ask about its run.
 */
public interface JobContext {
    boolean isCancelled();
}
