package com.tencent.component.utils.event;

/*
 * 事件过滤器
 */
public interface EventFilter
{
    /**
     * 过滤事件
     * @param e 传入事件
     * @return 若返回true,则停止事件的往下传递
     */
    public boolean filter(Event e);
}
