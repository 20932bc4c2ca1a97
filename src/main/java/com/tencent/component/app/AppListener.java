package com.tencent.component.app;

import android.app.Application;

/**
 * Told when the app comes to the foreground (its first activity starts) and when it goes to the
 * background (its last started activity stops).
 */
public interface AppListener {
    void onAppStart(Application app);

    void onAppStop(Application app);
}
