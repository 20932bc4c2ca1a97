/*
 * Gives each thread of the shared pool a numbered name, so pool threads are easy to tell apart in
 * thread dumps.
 */
package com.tencent.oscar.utils.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 为EventBus线程池创建带编号的线程。
 */
@SuppressWarnings("ALL")
final class EventBusThreadFactory implements ThreadFactory {

    /**
     * Numbering starts at 1. The counter is atomic because the pool may create threads from
     * several callers at once.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "EventBus # " + threadCounter.getAndIncrement());
    }
}
