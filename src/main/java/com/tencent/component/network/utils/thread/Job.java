package com.tencent.component.network.utils.thread;

public interface Job<T> {
    T run(JobContext jc);
}
