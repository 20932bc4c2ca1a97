/*
 * Serves as the single access point for the app's bounded worker pool, a single-thread executor
 * and three independent EventBus instances. The pool is built when this class loads. The executor
 * and each bus sit in holder classes that initialize on first use, and every bus is configured to
 * deliver async events on this same pool.
 */
package com.tencent.oscar.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
public class ThreadPoolManager {

    /**
     * This tag is also used by RejectedTaskHandler when it logs a dropped task.
     */
    static final String TAG = ThreadPoolManager.class.getSimpleName();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 核心线程数，线程池空闲时，保持多少个线程
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * 最大线程数
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory THREAD_FACTORY = new EventBusThreadFactory();
    /**
     * Because the queue is bounded, a new task first fills the core threads, then waits in the
     * queue of 50, and only then adds extra threads up to the maximum. For example, 4 CPUs give 5
     * core and 9 maximum threads, so 59 tasks fit and the 60th is rejected. Threads above core
     * exit after 10 idle seconds.
     */
    private static ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    10L, // 空闲线程保持时长
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(50), // 线程阻塞队列
                    THREAD_FACTORY,
                    new RejectedTaskHandler() // 没地方放了，抛弃策略
            );

    public static ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /**
     * 单线程线程池
     */
    public static ExecutorService getSingleThreadExecutor() {
        return SingleThreadExecutorHolder.executor;
    }

    //region eventBus
    public static de.greenrobot.event.EventBus getDefaultEventBus() {
        return DefaultEventBusHolder.eventBus;
    }

    /**
     * 获取三级EventBus实例
     */
    public static de.greenrobot.event.EventBus getTertiaryEventBus() {
        return TertiaryEventBusHolder.eventBus;
    }

    /**
     * 获取二级EventBus实例
     */
    public static de.greenrobot.event.EventBus getSecondaryEventBus() {
        return SecondaryEventBusHolder.eventBus;
    }

    //endregion

}
