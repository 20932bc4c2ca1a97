/*
 * Saves a Weibo OAuth token in the private shared-preferences file com_weibo_sdk_android and
 * rebuilds one from it. saveToken writes uid, access token, refresh token and expiry time;
 * loadToken reads them back so ShareSinaActivity can reuse a session without SSO. The key names
 * must match between both methods.
 */
package com.tencent.oscar.module.share.sina;

import android.content.Context;
import android.content.SharedPreferences;

public class SinaTokenStore {

    public static void saveToken(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
        // A null context or token returns without writing anything.
        if (context == null || accessToken == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", accessToken.getUid());
        editor.putString("access_token", accessToken.getToken());
        editor.putString("refresh_token", accessToken.getRefreshToken());
        // Stores the absolute expiry time from getExpiresTime, which loadToken restores with
        // setExpiresTime.
        editor.putLong("expires_in", accessToken.getExpiresTime());
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static com.sina.weibo.sdk.auth.Oauth2AccessToken loadToken(Context context) {
        if (context == null) {
            return null;
        }
        // For any non-null context a token is returned; missing entries give empty strings and an
        // expiry of 0.
        com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
