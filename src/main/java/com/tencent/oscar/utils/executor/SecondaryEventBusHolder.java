/*
 * Builds the secondary EventBus the first time this holder is touched. It is a separate bus, so
 * its subscribers and posted events are kept apart from the other buses.
 */
package com.tencent.oscar.utils.executor;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;

import de.greenrobot.event.EventBus;

@SuppressWarnings("ALL")
class SecondaryEventBusHolder {

    /**
     * Its configuration is identical to the default bus. Debug builds log, post diagnostic events
     * and rethrow subscriber exceptions, and async delivery shares ThreadPoolManager's pool.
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
