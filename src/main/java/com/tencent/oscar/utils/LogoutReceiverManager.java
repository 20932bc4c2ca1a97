/*
 * Handles forced re-login requests. registerLogoutReceiver subscribes a receiver to the local
 * re-login action, and each broadcast reaches onReLoginRequired. Depending on the login status,
 * the manager either goes straight to the splash screen or logs out silently and clears the
 * current user's info. In the silent case, splash opens when logout completes or if it does not
 * start. getInstance returns the instance held by the lazy factory for the application context.
 */
package com.tencent.oscar.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.base.Global;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.utils.LazyInstance;
import com.tencent.component.utils.Logger;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.account.login2.LoginStatus;
import com.tencent.oscar.module.splash.SplashActivity;

public class LogoutReceiverManager {
    private final Context context;
    /**
     * The receiver holds a back-reference to this manager and calls it on every matching
     * broadcast.
     */
    private final BroadcastReceiver receiver = new LogoutBroadcastReceiver(this);

    LogoutReceiverManager(Context context) {
        this.context = context;
    }

    public void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginActions.actionNeedRelogin);
        // The receiver is registered with the local broadcast manager, so it only receives
        // broadcasts sent through that manager.
        LifePlayApplication.getLocalBroadcastManager().registerReceiver(receiver, filter);
    }

    final void onReLoginRequired(boolean notifyServer, String title, String message) {
        LoginStatus status = LifePlayApplication.getLoginManager().getLoginStatus();
        // The user is already logged out, so there is nothing to log out and the flow goes
        // straight to splash.
        if (status == LoginStatus.NOT_LOGIN) {
            Logger.warn("LifePlayBroadcastReceiver", "notify logout required, login status is NOT_LOGIN, now goto splash activity");
            gotoSplash();
        } else if (status == LoginStatus.LOGIN_SUCCEED || status == LoginStatus.LOGIN_PENDING) {
            // fastLogout is the inverse of notifyServer. A broadcast without the extra gives
            // notifyServer false, so fastLogout is true.
            performSilentLogout(!notifyServer);
        } else {
            // Any other status is only logged, and no navigation happens.
            Logger.warn("LifePlayBroadcastReceiver", "notify logout required, but login status is " + status);
        }
    }

    private void performSilentLogout(boolean fastLogout) {
        Logger.info("LifePlayBroadcastReceiver", "performSilentLogout, fastLogout = " + fastLogout);
        LoginBasic.LogoutArgs args = new LoginBasic.LogoutArgs();
        args.id = LifePlayApplication.getAccountManager().getActiveAccountId();
        args.getExtras().putBoolean("fast_logout", fastLogout);
        args.getExtras().putBoolean("silent_logout", true);
        args.getExtras().putBoolean("auto_re_login", false);
        args.getExtras().putBoolean("remember_token", false);
        // The current user's info is removed before logout is requested, so it is gone even when
        // logout is not started.
        LifePlayApplication.removeInfoOfCurrUser();
        // When logout returns false, splash is opened here; otherwise LogoutCallback opens it on
        // completion.
        if (!LifePlayApplication.getLoginManager().logout(args, new LogoutCallback(this), null)) {
            gotoSplash();
        }
    }

    final void gotoSplash() {
        LifePlayApplication application = (LifePlayApplication) LifePlayApplication.get();
        Activity currentActivity = application.getCurrentActivity();
        // Nothing happens when no activity is current or the splash is already in front, so a
        // repeated trigger does not start another splash.
        if (currentActivity != null && !(currentActivity instanceof SplashActivity)) {
            Intent intent = new Intent();
            intent.setClass(currentActivity, SplashActivity.class);
            // CLEAR_TOP finishes any activities above an existing splash in the task instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * ReceiverManagerFactory creates the manager the first time get is called.
     */
    private static final LazyInstance<LogoutReceiverManager, Context> factory = new ReceiverManagerFactory();

    public static LogoutReceiverManager getInstance() {
        // The application context is always passed, so the manager never holds an activity
        // context.
        return factory.get(Global.getApplicationContext());
    }

}
