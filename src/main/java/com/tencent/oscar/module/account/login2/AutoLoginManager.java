/*
 * Runs a single auto login from the stored active account and keeps a process-wide logged-in flag
 * in step with login monitor events. initAutoLogin installs an AutoLoginMonitor and starts
 * performAutoLogin. The login manager later reports through that monitor into onLogin and
 * onLogout, while AutoLoginCallback turns the raw login status into resetLogin and notifyAutoLogin
 * broadcasts. sLoggedIn decides whether onLogin is a first login, a repeat or an account switch,
 * and sAutoLoginPending limits the attempt to one.
 */
package com.tencent.oscar.module.account.login2;

import android.app.Application;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.account.login.LoginBasic.LoginArgs;
import com.tencent.component.account.login.LoginBasic.LogoutArgs;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.LifePlayAccount;
import com.tencent.oscar.utils.LoginActions;
import com.tencent.oscar.utils.report.CrashReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AutoLoginManager {

    static final String TAG = AutoLoginManager.class.getSimpleName();

    /**
     * Nothing happens outside preview mode. In preview mode the monitor is installed before the
     * first auto login, so the result reaches onLogin.
     */
    public static void initAutoLogin(Application application, boolean previewMode) {
        if (previewMode) {
            LifePlayApplication.getLoginManager().setLoginMonitor(new AutoLoginMonitor());
            performAutoLogin(false);
        }
    }

    /**
     * Returns true only when the login manager accepted the request; skip bypasses the account's
     * "auto_login" extra. Both a uid and an active account are required. Example: with skip false
     * and the extra false it returns false and leaves sAutoLoginPending untouched.
     */
    public static boolean performAutoLogin(boolean skip) {
        Logger.debug(TAG, "performAutoLogin()");
        boolean succeed = false;

        LifePlayAccount account = LifePlayApplication.getAccountManager().getActiveAccount();
        String uid = LifePlayApplication.getLoginManager().getUid();
        // A null uid is only logged here; the combined check below then skips the login.
        if (uid == null) {
            Logger.error(TAG, "performAutoLogin() -> getLoginManager().getUid() is null");
        }
        if (uid != null && account != null) {
            boolean execute = skip;
            if (!execute) {
                execute = account.getExtras().getBoolean("auto_login", false);
            }
            // getAndSet claims the attempt atomically, and it is claimed before login is called,
            // so the attempt is spent even when login returns false.
            if (execute && !sAutoLoginPending.getAndSet(true)) {
                LoginArgs args = new LoginArgs();
                args.id = account.getName();
                args.token = account.getToken();

                // login returns false when the manager's status is not NOT_LOGIN; true only means
                // the request went to the service, and the outcome arrives later in
                // AutoLoginCallback.
                succeed = LifePlayApplication.getLoginManager().login(
                        args, new AutoLoginCallback(), null);
                Logger.debug(TAG, "performAutoLogin() -> succeed:" + succeed);

                // The flag is set on a copy so the stored account object is not changed here; the
                // copy becomes the active account in onLogin.
                if (succeed) {
                    if (!account.getExtras().getBoolean("auto_login", false)) {
                        account = new LifePlayAccount(account);
                        account.getExtras().putBoolean("auto_login", true);
                        account.getExtras().putLong("timestamp", System.currentTimeMillis());
                    }
                    // The monitor may call onLogin again when the login result arrives. That
                    // second call sees sLoggedIn set and returns early for the same name.
                    onLogin(args, account);
                }
            }
        }

        return succeed;
    }

    /**
     * Applies a login: sets the crash reporting user, then treats it as a first login, returns
     * early for the same active account, or logs the previous account out before switching. It
     * ends by adding the account and requesting its user info.
     */
    static void onLogin(LoginArgs args, LifePlayAccount account) {
        Logger.debug(TAG, "onLogin()");
        CrashReport.setUserId(account.getName());
        // Crash reporter install failures are swallowed so the login bookkeeping below still runs.
        try {
            CrashReporter.getInstance(LifePlayApplication.get()).install(account.getName(), true);
        } catch (Exception e) {
        }

        if (sLoggedIn.getAndSet(true)) {
            Logger.debug(TAG, "onLogin() - second time!");

            // Example: with "a" active, an incoming "a" returns here, while an incoming "b" logs
            // "a" out and continues as "b".
            String uid = LifePlayApplication.getAccountManager().getActiveAccountId();
            if (uid != null && uid.equals(account.getName())) {
                Logger.info(TAG, "already login, account: " + account.getName());
                return;
            }
            Logger.info(TAG, "already login different account, " + "current: " + uid + ", coming: " + account.getName());

            // log out the other account before switching to the new one
            LogoutArgs largs = new LoginBasic.LogoutArgs();
            largs.id = uid;
            // With both extras false, onLogout removes the previous account instead of keeping
            // its token.
            largs.getExtras().putBoolean("auto_re_login", false);
            largs.getExtras().putBoolean("remember_token", false);

            // onLogout also unregisters push and sets sLoggedIn back to false.
            onLogout(largs);
            // Set again because onLogout cleared it; without this the next onLogin would take the
            // first-time branch.
            sLoggedIn.set(true);
            // Restarts push, which onLogout stopped just above.
            LifePlayApplication.getPushBusiness().startPushService();
        } else {
            Logger.debug(TAG, "onLogin() - first time!");

            LifePlayApplication.getPushBusiness().startPushService();
        }

        Logger.info(TAG, "onLogin() - account: " + account.getName());
        LifePlayApplication.getAccountManager().addAccount(account);
        LifePlayApplication.getUserInfoBusiness().getUserInfo(account.getName());
    }

    /**
     * Always stops push. A silent logout changes nothing else, sLoggedIn included. Otherwise the
     * stored account is kept as is when auto_re_login is true, replaced by a copy with auto_login
     * false when remember_token is true, or removed.
     */
    static void onLogout(LogoutArgs args) {

        boolean silent = args.getExtras().getBoolean("silent_logout");

        LifePlayApplication.getPushBusiness().stopPushService();

        if (!silent) {
            // Clearing and testing in one step means a duplicate logout leaves the stored accounts
            // alone.
            if (!sLoggedIn.getAndSet(false)) {
                Logger.info(TAG, "not login or already logout, coming account: " + args.id);
            } else {
                Logger.info(TAG, "onLogout() - account: " + args.id);

                String uid = args.id;
                boolean autoReLogin = args.getExtras().getBoolean("auto_re_login", false);
                boolean rememberToken = args.getExtras().getBoolean("remember_token", false);

                if (!autoReLogin) {
                    if (rememberToken) {
                        LifePlayAccount account = LifePlayApplication.getAccountManager().getAccount(uid);
                        if (account != null) {
                            // The copy is edited and stored through updateAccount; with auto_login
                            // false, performAutoLogin without skip will not log this account in.
                            account = new LifePlayAccount(account);
                            account.getExtras().putBoolean("auto_login", false);
                            account.getExtras().putLong("timestamp", System.currentTimeMillis());

                            LifePlayApplication.getAccountManager().updateAccount(account);
                        } else {
                            // No stored account for uid, so only the active selection is cleared;
                            // the cast picks the String overload for null.
                            LifePlayApplication.getAccountManager().setActiveAccount((String) null);
                        }
                    } else {
                        LifePlayApplication.getAccountManager().removeAccount(uid);
                    }
                }

            }
        }

    }

    /**
     * AutoLoginCallback calls this on any failed status, so the next onLogin takes the first-time
     * branch.
     */
    static void resetLogin() {
        Logger.debug(TAG, "resetLogin()");
        sLoggedIn.set(false);
    }

    /**
     * Receivers listen for the LoginActions succeed or failed action on the app's local broadcast
     * manager.
     */
    static void notifyAutoLogin(boolean succeed) {
        Intent intent = new Intent(succeed ? LoginActions.actionAutoLoginSucceed : LoginActions.actionAutoLoginFailed);
        LifePlayApplication.getLocalBroadcastManager().sendBroadcast(intent);
        Logger.info(TAG, "notify auto login " + (succeed ? "succeed" : "failed"));
    }

    /**
     * True from a processed onLogin until the next non-silent onLogout or resetLogin; every
     * read-and-change uses atomic getAndSet.
     */
    private static final AtomicBoolean sLoggedIn = new AtomicBoolean(false);
    // never reset, so auto login is attempted at most once per process
    private static final AtomicBoolean sAutoLoginPending = new AtomicBoolean(false);

}
