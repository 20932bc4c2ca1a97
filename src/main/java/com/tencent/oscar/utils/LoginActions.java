/*
 * Defines broadcast action names and intent extra keys for login and logout events, each prefixed
 * with the class's simple name. actionNeedRelogin is the action LogoutReceiverManager registers
 * for. The three extra keys are what LogoutBroadcastReceiver reads from that intent.
 */
package com.tencent.oscar.utils;

public final class LoginActions {

    private static final String TAG = LoginActions.class.getSimpleName();

    public static final String actionLoginFinished = TAG + "_" + "action_login_finished";
    public static final String actionLogoutFinished = TAG + "_" + "action_logout_finished";
    public static final String actionAutoLoginSucceed = TAG + "_" + "action_auto_login_succeed";
    public static final String actionAutoLoginFailed = TAG + "_" + "action_auto_login_failed";
    public static final String actionNeedLogin = TAG + "_" + "action_need_login";
    public static final String actionNeedRelogin = TAG + "_" + "action_need_relogin";

    public static final String extraReloginTitle = TAG + "_" + "extra_relogin_title";
    public static final String extraReloginMsg = TAG + "_" + "extra_relogin_msg";
    public static final String extraNotifyServer = TAG + "_" + "extra_notify_server";

}
