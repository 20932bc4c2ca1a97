package com.tencent.oscar.base.app;

import android.app.Application;

/**
 * The activity lifecycle callbacks the application registers for itself.
 */
public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
}
