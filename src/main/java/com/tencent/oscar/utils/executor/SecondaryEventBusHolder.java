package com.tencent.oscar.utils.executor;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;

@SuppressWarnings("ALL")
class SecondaryEventBusHolder {

    /**
     * Created on the first getSecondaryEventBus call. It uses the same debuggable check and shared
     * thread pool as the other two buses.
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
