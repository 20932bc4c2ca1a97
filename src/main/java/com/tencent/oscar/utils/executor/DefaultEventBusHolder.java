/*
 * Builds the default EventBus when this holder class is first used, which
 * ThreadPoolManager.getDefaultEventBus triggers, because the JVM runs a class's static initializer
 * only on first access.
 */
package com.tencent.oscar.utils.executor;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;

import de.greenrobot.event.EventBus;

@SuppressWarnings("ALL")
class DefaultEventBusHolder {

    /**
     * Every diagnostic switch follows whether the app is debuggable: a debuggable build logs,
     * posts no-subscriber and subscriber-exception events and rethrows subscriber exceptions,
     * while a release build does none of these. Async delivery runs on ThreadPoolManager's shared
     * pool.
     */
    public static EventBus eventBus = EventBus.builder()
            .logNoSubscriberMessages(DebugFlags.checkAppDebuggable(App.get()))
            .logSubscriberExceptions(DebugFlags.checkAppDebuggable(App.get()))
            .sendNoSubscriberEvent(DebugFlags.checkAppDebuggable(App.get()))
            .sendSubscriberExceptionEvent(DebugFlags.checkAppDebuggable(App.get()))
            .throwSubscriberException(DebugFlags.checkAppDebuggable(App.get()))
            .executorService(ThreadPoolManager.getThreadPool())
            .build();
}
