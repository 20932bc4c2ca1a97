package com.tencent.oscar.base.app;

import android.app.Application;

/**
 * Told when the whole application goes to the foreground (its first activity starts) or to the
 * background (its last started activity stops). Register with App.registerApplicationCallbacks.
 */
public interface ApplicationCallbacks {

    void onApplicationEnterForeground(Application application);

    void onApplicationEnterBackground(Application application);
}
