package com.tencent.oscar.utils.eventbus;

import com.tencent.oscar.utils.executor.ThreadPoolManager;

import de.greenrobot.event.EventBus;

/**
 * The buses of ThreadPoolManager under the names the feed screens use. The main (primary,
 * default) bus carries the answers of feed, comment, like and follow requests; the tertiary bus
 * is the second one those screens listen on; the secondary bus keeps sticky data handed from one
 * screen to the next.
 */
public class EventBusHolder {

    public static EventBus getMainBus() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getPrimaryBus() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getDefault() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getTertiaryBus() {
        return ThreadPoolManager.getTertiaryEventBus();
    }

    public static EventBus getTertiary() {
        return ThreadPoolManager.getTertiaryEventBus();
    }

    /**
     * The bus whose sticky events hold the data one screen leaves for the next, e.g. the feeds a
     * list hands to the detail screen.
     */
    public static EventBus getSecondaryBus() {
        return ThreadPoolManager.getSecondaryEventBus();
    }
}
