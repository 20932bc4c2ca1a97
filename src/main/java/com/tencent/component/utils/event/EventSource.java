/*
 * Identifies where events come from by a required non-empty name plus an optional sender. Equality
 * and hash code use only the name, so two sources with one name but different senders are the same
 * key in EventCenter's subscription table.
 */
package com.tencent.component.utils.event;

/** 事件的来源 用来注册监听某个组件的事件类型 **/
public class EventSource
{
    /** 事件发送者 **/
    private Object sender;

    private String name;

    /**
     * 默认Sender为null
     * @param name 此EventName必须是唯一的
     */
    public EventSource(String name)
    {
        // The sender defaults to null.
        this(name, null);
    }

    /**
     * @param name 此EventName必须是唯一的
     * @param sender 发送者
     */
    public EventSource(String name, Object sender)
    {
        // A null or empty name throws NullPointerException, so name is never null afterwards and
        // the null branches in hashCode and equals never apply.
        if (name == null || name.length() == 0)
        {
            throw new NullPointerException("The mEventName of EventSource cannot be empty");
        }
        this.sender = sender;
        this.name = name;
    }

    /**
     * 获取事件Name
     */
    public String getName()
    {
        return name;
    }

    public String getSourceName()
    {
        return name;
    }

    public Object getSender()
    {
        return sender;
    }

    public EventSource(Class<?> clazz, Object sender)
    {
        // Uses the class's fully qualified name, so every source built from one class shares a
        // name.
        this(clazz.getName(), sender);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // For name n this yields 31 + n.hashCode(), consistent with equals, which compares the
        // name only.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check, so a subclass instance never equals a plain EventSource with the same
        // name.
        if (getClass() != obj.getClass())
            return false;
        EventSource other = (EventSource) obj;
        if (name == null)
        {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "EventSource [mName=" + name + ", mSender=" + sender + "]";
    }

}
