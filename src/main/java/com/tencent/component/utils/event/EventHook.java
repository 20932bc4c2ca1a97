package com.tencent.component.utils.event;

/** 事件监听器 **/
public interface EventHook
{
    /**
     * 事件发送之前回调
     * @param observer 观察者对象
     * @param e 事件
     */
    public void beforeEvent(Object observer, Event e);

    /**
     * 事件发送之后回调
     * @param observer 观察者对象
     * @param e 事件
     */
    public void afterEvent(Object observer, Event e);
}
