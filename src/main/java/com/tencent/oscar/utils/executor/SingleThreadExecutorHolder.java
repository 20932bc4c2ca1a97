/*
 * Holds a lazily created executor that runs submitted tasks one at a time, in submission order.
 */
package com.tencent.oscar.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("ALL")
class SingleThreadExecutorHolder {

    public static ExecutorService executor = Executors.newSingleThreadExecutor();
}
