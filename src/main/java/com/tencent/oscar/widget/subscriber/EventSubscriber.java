package com.tencent.oscar.widget.subscriber;

/**
 * Handles one kind of event that its owner receives and passes on.
 */
public interface EventSubscriber<T> {
    void onEvent(T event);
}
