package com.tencent.component.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the app is in the foreground, counted from its activities' start and stop. Listeners
 * are told on the main thread, where activity callbacks run.
 */
public final class AppState implements Application.ActivityLifecycleCallbacks {

    private static final AppState sInstance = new AppState();

    private final List<AppListener> listeners = new ArrayList<AppListener>();

    private Application application;

    private int startedCount;

    private AppState() {
    }

    public static AppState getInstance() {
        return sInstance;
    }

    /**
     * Starts counting the application's activities; a second call for the same application does
     * nothing.
     */
    public synchronized void register(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    public void addListener(AppListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AppListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<AppListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<AppListener>(listeners);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean cameForward;
        synchronized (this) {
            cameForward = startedCount++ == 0;
        }
        if (cameForward) {
            for (AppListener listener : snapshot()) {
                listener.onAppStart(application);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean wentBack;
        synchronized (this) {
            if (startedCount == 0) {
                return;
            }
            wentBack = --startedCount == 0;
        }
        if (wentBack) {
            for (AppListener listener : snapshot()) {
                listener.onAppStop(application);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
