package com.tencent.oscar.utils.eventbus;

import com.tencent.oscar.utils.executor.ThreadPoolManager;

import de.greenrobot.event.EventBus;

/**
 * The buses of ThreadPoolManager under the names the camera, message and settings screens use.
 * Requests go on the event (normal) bus; the http bus is the one network answers about
 * materials come on.
 */
public class EventBusManager {

    public static EventBus getEventBus() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getNormalEventBus() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getInstance() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getHttpEventBus() {
        return ThreadPoolManager.getTertiaryEventBus();
    }
}
