/*
 * Defines string keys for auth results. Each key is prefixed with the class's simple name and an
 * underscore, so it cannot collide with keys built the same way in the other action classes.
 */
package com.tencent.oscar.utils;

public final class AuthActions {

    private static final String TAG = AuthActions.class.getSimpleName();

    /**
     * This literal already contains its underscore instead of having it concatenated, but the
     * resulting key has the same shape as the ones below.
     */
    public static final String wechatAuthTaskStateFriendAuth = TAG + "_wechat_auth_task_state_friend_auth";

    public static final String authWechatFinished = TAG + "_" + "auth_wechat_finished";
    public static final String authQqFinished = TAG + "_" + "auth_qq_finished";
    public static final String authSucceed = TAG + "_" + "auth_succeed";
    public static final String authId = TAG + "_" + "auth_id";
    public static final String authToken = TAG + "_" + "auth_token";
    public static final String authExpireTime = TAG + "_" + "auth_expire_time";
    public static final String authErrorCode = TAG + "_" + "auth_error_code";
    public static final String authErrorMsg = TAG + "_" + "auth_error_msg";

}
