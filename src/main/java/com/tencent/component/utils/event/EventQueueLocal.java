/*
 * Gives each thread its own event list for EventCenter.postEvent, created empty on the thread's
 * first get; createList can be overridden to change the list type.
 */
package com.tencent.component.utils.event;

import java.util.ArrayList;
import java.util.List;

class EventQueueLocal extends ThreadLocal<List<Object>> {

    final EventCenter eventCenter;

    EventQueueLocal(EventCenter eventCenter)
    {
        super();
        this.eventCenter = eventCenter;
    }

    @Override
    protected List<Object> initialValue() {
        return createList();
    }

    protected List<Object> createList() {
        return new ArrayList<Object>();
    }

}
