package com.tencent.oscar.utils.eventbus;

import com.tencent.oscar.utils.executor.ThreadPoolManager;

import de.greenrobot.event.EventBus;

/**
 * The buses of ThreadPoolManager under the names the music and library screens use: the event
 * (ui) bus is the default bus, the common (business) bus is the one material answers come on.
 */
public class EventBusHelper {

    public static EventBus getEventBus() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus uiBus() {
        return ThreadPoolManager.getDefaultEventBus();
    }

    public static EventBus getCommonEventBus() {
        return ThreadPoolManager.getTertiaryEventBus();
    }

    public static EventBus businessBus() {
        return ThreadPoolManager.getTertiaryEventBus();
    }
}
