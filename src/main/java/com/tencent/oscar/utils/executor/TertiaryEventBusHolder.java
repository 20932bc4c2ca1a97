/*
 * Builds the tertiary EventBus on first access to this holder. It is another independent bus,
 * separate in its subscribers from the default and secondary ones.
 */
package com.tencent.oscar.utils.executor;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;

import de.greenrobot.event.EventBus;

@SuppressWarnings("ALL")
class TertiaryEventBusHolder {

    /**
     * Its flags match the other buses and follow app debuggability. Its async events compete with
     * theirs for the same shared thread pool.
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
