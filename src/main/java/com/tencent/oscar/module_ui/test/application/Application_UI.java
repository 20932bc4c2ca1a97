/*
 * Application subclass whose onCreate runs the framework setup first and then initializes Fresco,
 * so Fresco image views are ready for the app.
 */
package com.tencent.oscar.module_ui.test.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class Application_UI extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
