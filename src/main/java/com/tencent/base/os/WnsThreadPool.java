package com.tencent.base.os;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for the network library's background work. Idle threads end after a minute.
 */
public final class WnsThreadPool {

    private static final int CORE_SIZE = 4;

    private static final WnsThreadPool sInstance = new WnsThreadPool();

    private final ThreadPoolExecutor mExecutor;

    private WnsThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        mExecutor = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "Wns.ThreadPool-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static WnsThreadPool getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
