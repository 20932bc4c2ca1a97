/*
 * Handles tasks that the shared pool cannot accept by logging an error under ThreadPoolManager's
 * tag.
 */
package com.tencent.oscar.utils.executor;

import com.tencent.oscar.base.utils.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

@SuppressWarnings("ALL")
final class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Runs once all pool threads are busy and the 50-slot queue is full. The task is dropped
        // without running and no exception reaches the submitter.
        Logger.e(ThreadPoolManager.TAG, "Thread poll is full !!!");
    }
}
