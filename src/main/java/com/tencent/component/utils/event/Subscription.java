package com.tencent.component.utils.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One observer's registration: who is called, through which method, on which thread. An
 * EventObserver is called through its method for the mode (onEventMainThread for MainThread and
 * so on); any other object through the named method taking an Event.
 */
final class Subscription {

    private final Object observer;

    private final Object sender;

    private final String methodName;

    final ThreadMode mode;

    private volatile Method method;

    Subscription(Object observer, Object sender, String methodName, ThreadMode mode) {
        this.observer = observer;
        this.sender = sender;
        this.methodName = methodName;
        this.mode = mode == null ? ThreadMode.PostThread : mode;
    }

    Object getObserver() {
        return observer;
    }

    Object getSender() {
        return sender;
    }

    void invoke(Event event) {
        if (observer instanceof EventObserver) {
            EventObserver eventObserver = (EventObserver) observer;
            switch (mode) {
            case MainThread:
                eventObserver.onEventMainThread(event);
                return;
            case BackgroundThread:
                eventObserver.onEventBackgroundThread(event);
                return;
            case Async:
                eventObserver.onEventAsync(event);
                return;
            default:
                eventObserver.onEventPostThread(event);
                return;
            }
        }
        try {
            Method m = method;
            if (m == null) {
                m = observer.getClass().getMethod(methodName, Event.class);
                m.setAccessible(true);
                method = m;
            }
            m.invoke(observer, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(observer.getClass().getName() + " has no method " + methodName + "(Event)", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Equal when the same observer is called through the same method on the same thread.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Subscription)) {
            return false;
        }
        Subscription other = (Subscription) o;
        return observer == other.observer && mode == other.mode
                && (methodName == null ? other.methodName == null : methodName.equals(other.methodName));
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(observer) * 31 + mode.hashCode();
    }
}
