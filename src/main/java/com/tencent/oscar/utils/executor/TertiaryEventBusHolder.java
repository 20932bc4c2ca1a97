package com.tencent.oscar.utils.executor;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;

@SuppressWarnings("ALL")
class TertiaryEventBusHolder {

    /**
     * Initialised lazily on first access. It shares ThreadPoolManager's bounded pool, so its work
     * competes with the other buses.
     */
    public static b.a.a.c eventBus = b.a.a.c.a()
            .b(DebugFlags.checkAppDebuggable(App.get()))
            .a(DebugFlags.checkAppDebuggable(App.get()))
            .d(DebugFlags.checkAppDebuggable(App.get()))
            .c(DebugFlags.checkAppDebuggable(App.get()))
            .e(DebugFlags.checkAppDebuggable(App.get()))
            .a(ThreadPoolManager.getThreadPool())
            .a();
}
