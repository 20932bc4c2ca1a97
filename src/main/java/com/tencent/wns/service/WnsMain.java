package com.tencent.wns.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;

/**
 * The WNS service: hosts WnsBinder, through which the app's WnsClient reaches the sessions.
 * Started with extra "start_source" (0 the app, 1 the daemon, 2 a push broadcast ...).
 */
public class WnsMain extends Service {
    private static final String TAG = "WnsMain";

    /**
     * Bundle keys of the client registration and of events.
     */
    public static final String CLIENT = "client";
    public static final String EVENT_WHAT = "event.what";
    public static final String EVENT_ARG1 = "event.arg1";
    public static final String EVENT_ARG2 = "event.arg2";

    private static boolean initialized = false;

    /**
     * Sets up the service's process-wide parts once: context, binder, alarm.
     */
    static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        if (Global.getContext() == null) {
            Global.init(context, null);
        }
        try {
            WnsProtect.check(System.currentTimeMillis());
        } catch (RuntimeException e) {
            WnsLog.e(TAG, "restart check failed", e);
        }
        WnsBinder.Instance.onCreate();
        try {
            WnsAlarm.start();
        } catch (RuntimeException e) {
            WnsLog.e(TAG, "heartbeat alarm not set", e);
        }
        WnsSuicide.start();
        initialized = true;
        WnsLog.i(TAG, "wns service ready");
    }

    /**
     * The service's binder in this process, set up if the service never was created here (a host
     * that binds without running the service).
     */
    public static IBinder getLocalBinder(Context context) {
        init(context);
        return WnsBinder.Instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("start_source")) {
            WnsBinder.Instance.setStartSource(intent.getIntExtra("start_source", 0));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return WnsBinder.Instance;
    }
}
