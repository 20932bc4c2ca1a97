/*
 * Rx filter step for the debug server switch, run on a new thread. When the changed flag is true
 * it clears every cache, keeps the saved environment mode, resets the flag and restarts
 * networking. It returns the flag unchanged, so later steps in the chain run only when a change
 * actually happened.
 */
package com.tencent.oscar.module.splash;

import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.config.EnvConfig;
import com.tencent.oscar.utils.CacheCleaner;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.network.NetworkManager2;

class DebugModeChangeFunc implements rx.functions.Func1<Boolean, Boolean> {
    final SplashActivity activity;
    DebugModeChangeFunc(SplashActivity activity){
        this.activity=activity;
    }

    @Override
    public Boolean call(Boolean serverChanged) {
        if (serverChanged) {
            // The mode is read before the caches are cleared and written back afterwards, so it is
            // kept across the clear; EnvConfig.testEnv is used when no mode is stored.
            int umode = PreferenceHelper.getPrefs().getInt("pref_key_umode", EnvConfig.testEnv);
            CacheCleaner.clearAllCaches(AppContext.get());
            PreferenceHelper.getPrefs().edit().putInt("pref_key_umode", umode).apply();
            // Resetting the flag stops the next launch from showing the loading dialog and
            // repeating this work.
            PreferenceHelper.getPrefs().edit().putBoolean("pref_key_debug_mode_changed", false).apply();
            EnvConfig.currentEnv = umode;
            NetworkManager2.getInstance().startNetwork();
        }
        return serverChanged;
    }
}
