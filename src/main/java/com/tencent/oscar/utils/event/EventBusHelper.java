package com.tencent.oscar.utils.event;

import com.tencent.oscar.utils.executor.ThreadPoolManager;

import java.util.concurrent.Executor;

import de.greenrobot.event.EventBus;

/**
 * The buses of ThreadPoolManager under the names the recording screens use. The default bus
 * carries requests and their answers; the material bus is the one that material lists, styles and
 * downloads are answered on. A screen that registers on both gets each event once.
 */
public class EventBusHelper {

    public static EventBus getDefaultBus() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getInstance() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getMaterialBus() {
        return ThreadPoolManager.getTertiaryEventBus();
    }

    public static EventBus getBackgroundBus() {
        return ThreadPoolManager.getTertiaryEventBus();
    }

    /**
     * The pool the buses deliver asynchronous events on, for work that should not hold up the
     * main thread.
     */
    public static Executor getExecutor() {
        return ThreadPoolManager.getThreadPool();
    }
}
