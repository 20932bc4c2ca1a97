package com.tencent.xffects.effects;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The one background thread that parses effect materials and prepares renders, so that they run
 * one after another.
 */
public class EffectExecutors {
    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "EffectExecutor");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }
}
