/*
 * Carries one posted event: its number, source, optional params and priority. obtain builds a new
 * instance on every call, and the four-argument form fills the public fields.
 */
package com.tencent.component.utils.event;

/**
 * 事件实体类
 * 
 */
public final class Event{
    private static int instanceCount = 0;
    
    private int useCount;
    
    /** 事件号 **/
    public int what;
    
    
    /** 事件来源 **/
    public EventSource source;
    
    /** 可选参数 **/
    public Object params;
    
    /** 事件优先级 **/
    public EventPriority rank;
    
    private final static Object poolLock = new Object();
    private Event(){ 
        useCount = 0;
    }
    public String toString() {
        return "Event [what=" + what + ", source=" + source + ", params=" + params + ", eventRank=" + rank + "]";
    }
    
    
    
    
    static Event obtain(){
        return new Event();
    }
    static Event obtain(int what,EventSource source,Object params,EventPriority priority){
        Event event = obtain();
        event.what = what;
        event.source = source;
        event.params = params;
        event.rank = priority;
        // The object was just created with useCount 0, so this always leaves it at 1.
        event.useCount++;
        return event;
    }
}
