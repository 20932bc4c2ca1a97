package com.tencent.component.network.utils.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs jobs on a pool of background threads.
 */
public class ThreadPool {

    private static final int CORE_POOL_SIZE = 4;

    private static final int MAX_POOL_SIZE = 8;

    private static final int KEEP_ALIVE_SECONDS = 10;

    private static volatile ThreadPool sDefault;

    private final ExecutorService executor;

    public ThreadPool(final String name, int coreSize, int maxSize) {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(coreSize, maxSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadPool getDefault() {
        if (sDefault == null) {
            synchronized (ThreadPool.class) {
                if (sDefault == null) {
                    sDefault = new ThreadPool("thread-pool", CORE_POOL_SIZE, MAX_POOL_SIZE);
                }
            }
        }
        return sDefault;
    }

    /**
     * Queues the job; the future answers its result. Cancelling the future with interruption is
     * what the job's context reports as cancelled.
     */
    public <T> Future<T> submit(final Job<T> job) {
        final JobContext context = new JobContext() {
            @Override
            public boolean isCancelled() {
                return Thread.currentThread().isInterrupted();
            }
        };
        return executor.submit(new Callable<T>() {
            @Override
            public T call() {
                return job.run(context);
            }
        });
    }
}
