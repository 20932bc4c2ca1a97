// Stand-in for the Weibo SDK's SsoHandler. There is no Weibo app here: authorize() answers at
// once, on the main thread, with a local account (a uid kept in this app's preferences, or the
// System property "oscar.stub.weibo.uid") and a token derived from it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.tencent.mobileqq.qzoneplayer.util.MD5;

import java.util.Random;

public class SsoHandler {
    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        String uid = localUid();
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", MD5.md5(authInfo.getAppKey() + ":" + uid));
        values.putString("refresh_token", MD5.md5("refresh:" + uid));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        Log.i("SsoHandler", "authorized local account " + uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(values);
                }
            }
        });
    }

    /** Answers are delivered directly by authorize(), so no activity result is waited for. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private String localUid() {
        String fixed = System.getProperty("oscar.stub.weibo.uid");
        if (fixed != null && fixed.length() > 0) {
            return fixed;
        }
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("local_weibo_account", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (new Random().nextLong() & 0x7fffffffL) % 8000000000L);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
