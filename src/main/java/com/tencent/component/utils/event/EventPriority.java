package com.tencent.component.utils.event;

/** 事件优先级 **/
public enum EventPriority
{
    //普通优先级 
    NORMAL,
    
    //系统优先级
    SYSTEM,
    
    //核心优先级
    CORE
}
