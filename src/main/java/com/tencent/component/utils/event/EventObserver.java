/*
 * Lists one event callback for each thread mode an observer can be registered with.
 */
package com.tencent.component.utils.event;

public interface EventObserver
{
    /**
     * 收到onEvent的默认方法
     * @param event 事件
     */
    public void onEventMainThread(Event event);

    public void onEventBackgroundThread(Event event);

    public void onEventPostThread(Event event);

    public void onEventAsync(Event event);
}
