package com.tencent.component.utils.event;

/**
 * 事件发送者
 * EventSender
 * 
 */
public class EventSender 
{
    /** 事件发送者 */
    private EventSource source = new EventSource(this.getClass(), this);
}
