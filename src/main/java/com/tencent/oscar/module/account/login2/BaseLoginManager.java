/*
 * Wraps a LoginService with a small status machine that refuses a new auth, login or logout while
 * one is pending. Each request first moves the status to a pending state through
 * updateLoginStatus, then gives the service a wrapper callback. The wrapper sets the final status
 * and posts a finish task to the caller's handler or the main thread, where the registered
 * LoginMonitor is told before the caller's callback. The uid comes from the first stored account
 * in AccountDB, and the login type from a cached value or a LoginSignature requested from the
 * service.
 */
package com.tencent.oscar.module.account.login2;

import com.tencent.component.utils.Logger;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.component.account.Account;
import com.tencent.component.account.login.AuthCallback;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.account.login.LoginBasic.AuthArgs;
import com.tencent.component.account.login.LoginBasic.LoginArgs;
import com.tencent.component.account.login.LoginBasic.LogoutArgs;
import com.tencent.component.account.login.LoginCallback;
import com.tencent.component.account.login.LoginCommand;
import com.tencent.component.account.login.LoginService;
import com.tencent.component.account.login.LogoutCallback;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.data.AccountInfo;

public class BaseLoginManager<T extends Account> implements LoginBasic {

    static final String TAG = BaseLoginManager.class.getSimpleName();

    /**
     * Volatile so a type set on one thread is seen by getLoginType on another; null or empty makes
     * getLoginType derive the type instead.
     */
    public volatile String loginType;
    /**
     * Static copy of the last account name given to notifyLoginMonitor; it starts empty.
     */
    public static String sLoginUid = "";

    public BaseLoginManager(LoginService loginService) {
        this.loginService = loginService;
        // Fallback for postToHandler when a caller passes a null handler.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns false without calling the service unless the status is NOT_LOGIN; true means the
     * request was sent, and AuthCallbackWrapper handles the result.
     */
    public boolean auth(AuthArgs args, AuthCallback callback, Handler handler) {
        Logger.debug(TAG, "auth()");

        if (!updateLoginStatus(LoginStatus.LOGIN_PENDING)) {
            return false;
        }

        AuthCallbackWrapper wrapper = new AuthCallbackWrapper(this, handler, callback);
        this.loginService.auth(args, wrapper);
        return true;
    }

    /**
     * Same guard as auth. LoginCallbackWrapper moves the status to LOGIN_SUCCEED or NOT_LOGIN.
     */
    public boolean login(LoginArgs args, LoginCallback callback, Handler handler) {
        Logger.debug(TAG, "login()");
        if (!updateLoginStatus(LoginStatus.LOGIN_PENDING)) {
            Logger.debug(TAG, "login() - updateLoginStatus() false");
            return false;
        }

        LoginCallbackWrapper wrapper = new LoginCallbackWrapper(this, handler, args, callback);
        this.loginService.login(args, wrapper);
        return true;
    }


    /**
     * Allowed from NOT_LOGIN or LOGIN_SUCCEED, not while a login or another logout is pending;
     * LogoutCallbackWrapper later sets NOT_LOGIN.
     */
    public boolean logout(LogoutArgs args, LogoutCallback callback, Handler handler) {
        Logger.debug(TAG, "logout()");


        if (!updateLoginStatus(LoginStatus.LOGOUT_PENDING)) {
            Logger.debug(TAG, "logout() - updateLoginStatus() false");
            return false;
        }

        LogoutCallbackWrapper wrapper = new LogoutCallbackWrapper(this, handler, args, callback);
        this.loginService.logout(args, wrapper);
        return true;
    }


    /**
     * Passes the command straight to the service; getLoginSignature and getLoginTypeExt cast the
     * result to LoginSignature.
     */
    public Object request(LoginCommand cmd) {
        return this.loginService.request(cmd);
    }

    /**
     * Takes the uid of the first storage entry and stops after it; an empty list leaves uid null.
     */
    public String getUid() {
        String uid = null;
        for (AccountInfo ai : AccountDB.getStorage().getUserInfoList()) {
            uid = ai.getUserId().uid;
            break;
        }

        if (uid == null) {
            Logger.error(TAG, "getUid return null.");
        }
        return uid;
    }


    public long getUidAsLong() {
        String uid = getUid();
        // Example: "12345" gives 12345, and null or "" gives 0; a non-numeric uid makes
        // Long.valueOf throw NumberFormatException.
        return uid != null && !TextUtils.isEmpty(uid) ? Long.valueOf(uid) : 0L;
    }

    public LoginStatus getLoginStatus() {
        return this.loginStatus;
    }

    /**
     * Allowed moves: NOT_LOGIN from any state, LOGIN_PENDING from NOT_LOGIN, LOGIN_SUCCEED from
     * NOT_LOGIN or LOGIN_PENDING, LOGOUT_PENDING from NOT_LOGIN or LOGIN_SUCCEED. Any other move
     * returns false and leaves the status as it was. Example: at LOGIN_SUCCEED, login asks for
     * LOGIN_PENDING and gets false. The check and the write share the lock, so two callers cannot
     * both pass the same check.
     */
    protected boolean updateLoginStatus(LoginStatus next) {
        Logger.debug(TAG, "updateLoginStatus() - " + this.loginStatus + " -> " + next);
        synchronized (this) {
            boolean success = false;
            switch (next) {
                case NOT_LOGIN:
                    success = true;
                    break;
                case LOGIN_PENDING:
                    success = this.loginStatus == LoginStatus.NOT_LOGIN;
                    break;
                case LOGIN_SUCCEED:
                    success = this.loginStatus == LoginStatus.NOT_LOGIN || this.loginStatus == LoginStatus.LOGIN_PENDING;
                    break;
                case LOGOUT_PENDING:
                    success = this.loginStatus == LoginStatus.NOT_LOGIN || this.loginStatus == LoginStatus.LOGIN_SUCCEED;
                    break;
            }

            if (success) {
                this.loginStatus = next;
            } else {
                Logger.error(TAG, "updateLoginStatus() - not allowed!");
            }
            return success;
        }
    }

    public void setLoginMonitor(LoginMonitor<T> monitor) {
        this.loginMonitor = monitor;
    }

    /**
     * Reached from the finish tasks on the posting handler; account must be non-null, because its
     * name is read before the monitor is called.
     */
    void notifyLoginMonitor(LoginBasic.LoginArgs args, T account) {
        Logger.debug(TAG, "notifyLoginMonitor()");

        sLoginUid = account.getName();
        if (!TextUtils.isEmpty(sLoginUid)) {
        }

        // The monitor is read once into a local, so the null check and the call use the same
        // object even if setLoginMonitor runs meanwhile.
        LoginMonitor<T> monitor = loginMonitor;
        if (monitor != null) {
            monitor.onLogin(args, account);
        }
    }

    void notifyLogoutMonitor(LoginBasic.LogoutArgs args) {
        Logger.debug(TAG, "notifyLogoutMonitor()");
        LoginMonitor<T> monitor = loginMonitor;
        if (monitor != null) {
            monitor.onLogout(args);
        }
    }

    /**
     * A null handler means the main looper, so finish tasks and monitor calls run on the main
     * thread by default.
     */
    void postToHandler(Handler handler, Runnable r) {
        Logger.debug(TAG, "postToHandler()");

        if (handler == null) {
            handler = this.mainHandler;
        }
        handler.post(r);
    }

    /**
     * Unlike getLoginTypeExt, this sends the request even when the uid is null.
     */
    public LoginSignature getLoginSignature() {
        String uid = getUid();
        LoginCommand cmd = new LoginCommand();
        cmd.type = LoginSignature.class.getName();
        cmd.uid = uid;

        return (LoginSignature) request(cmd);
    }

    public void setLoginType(String type) {
        Logger.debug(TAG, "setLoginType() - " + loginType + " -> " + type);
        this.loginType = type;
    }

    /**
     * A non-empty cached type is returned as is; otherwise the type is derived on every call, and
     * the result is not cached.
     */
    public String getLoginType() {
        Logger.debug(TAG, "getLoginType() - " + loginType);
        if (null == loginType || loginType.equals("")) {
            Logger.debug(TAG, "getLoginType() - null");
            return getLoginTypeExt();
        } else {
            return loginType;
        }
    }

    /**
     * True only for type "0", cached or derived; a signature of type 3 maps to "0" in
     * getLoginTypeExt.
     */
    public boolean isQQLogin() {
        String type = getLoginType();
        return type != null && type.equals("0");
    }

    /**
     * Returns null when there is no uid or the service gives no signature; otherwise "0" for
     * signature type 3 and "1" for any other type.
     */
    private String getLoginTypeExt() {
        Logger.debug(TAG, "getLoginTypeExt()");

        String uid = getUid();
        LoginCommand cmd = new LoginCommand();
        String type = null;

        if (uid == null) {
            Logger.debug(TAG, "getLoginTypeExt() - uid null");
            return type;
        }
        cmd.uid = uid;
        cmd.type = LoginSignature.class.getName();
        LoginSignature sig = (LoginSignature) request(cmd);

        if (sig == null) {
            Logger.debug(TAG, "getLoginTypeExt() - LoginUserSig null");
            return type;
        } else {
            type = (sig.getType() == 3) ? "0" : "1";
            Logger.debug(TAG, "getLoginTypeExt() - type = " + type);
        }

        return type;
    }

    private final LoginService loginService;
    private final Handler mainHandler;
    /**
     * Volatile so getLoginStatus sees the latest value without the lock that updateLoginStatus
     * takes for its writes.
     */
    private volatile LoginStatus loginStatus = LoginStatus.NOT_LOGIN;
    /**
     * Holds a single monitor; a later setLoginMonitor replaces the earlier one.
     */
    private LoginMonitor<T> loginMonitor;


}
