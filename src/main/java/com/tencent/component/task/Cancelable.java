package com.tencent.component.task;

/**
 * Something running that can be told to stop, such as a bitmap decode.
 */
public interface Cancelable {
    void cancel();
}
