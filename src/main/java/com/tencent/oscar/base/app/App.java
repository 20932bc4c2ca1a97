package com.tencent.oscar.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.config.BuildEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application. It keeps the running instance for App.get(), counts started activities and
 * tells the registered ApplicationCallbacks when the app enters the foreground or background.
 */
public class App extends Application {

    private static final String TAG = "App";

    private static App sInstance;

    private final List<ApplicationCallbacks> applicationCallbacks = new ArrayList<>();

    private int startedActivities = 0;

    public App() {
        sInstance = this;
    }

    /**
     * The running application; null before it is constructed.
     */
    public static App get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
        BuildEnv.init(this);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    public void registerApplicationCallbacks(ApplicationCallbacks callbacks) {
        if (callbacks == null) {
            return;
        }
        synchronized (applicationCallbacks) {
            if (!applicationCallbacks.contains(callbacks)) {
                applicationCallbacks.add(callbacks);
            }
        }
    }

    public void unregisterApplicationCallbacks(ApplicationCallbacks callbacks) {
        synchronized (applicationCallbacks) {
            applicationCallbacks.remove(callbacks);
        }
    }

    /**
     * True while at least one activity of this app is started.
     */
    public boolean isForeground() {
        return startedActivities > 0;
    }

    private ApplicationCallbacks[] snapshotCallbacks() {
        synchronized (applicationCallbacks) {
            return applicationCallbacks.toArray(new ApplicationCallbacks[applicationCallbacks.size()]);
        }
    }

    void dispatchEnterForeground() {
        Logger.info(TAG, "application enter foreground");
        for (ApplicationCallbacks callbacks : snapshotCallbacks()) {
            callbacks.onApplicationEnterForeground(this);
        }
    }

    void dispatchEnterBackground() {
        Logger.info(TAG, "application enter background");
        for (ApplicationCallbacks callbacks : snapshotCallbacks()) {
            callbacks.onApplicationEnterBackground(this);
        }
    }

    /**
     * Counts started activities: 0 -> 1 is the foreground, 1 -> 0 the background.
     */
    private class ForegroundTracker implements ActivityCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                dispatchEnterForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0 && --startedActivities == 0) {
                dispatchEnterBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
