package com.tencent.oscar.module.account.login;

import android.app.Application;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.login2.AutoLoginManager;

/**
 * Called once from the application's onCreate in every process. Only the main process installs
 * the login monitor and signs the stored account in again; the other processes never hold a
 * login of their own.
 */
public final class AutoLoginInitializer {

    private static final String TAG = AutoLoginInitializer.class.getSimpleName();

    private AutoLoginInitializer() {
    }

    public static void init(Application application, boolean isMainProcess) {
        Logger.debug(TAG, "init() - isMainProcess: " + isMainProcess);
        AutoLoginManager.initAutoLogin(application, isMainProcess);
    }
}
