// Stand-in for the QQ open SDK's Tencent client. There is no QQ app here: login() answers at once,
// through the listener the caller passes, with a local account (an openid kept in this app's
// preferences, so the same account comes back on every run, or the System property
// "oscar.stub.qq.openid"), an access token derived from it and its lifetime. Shares are logged and
// answered with ret 0. Callbacks are posted to the main thread, as the SDK delivers them.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mobileqq.qzoneplayer.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final String PREFS = "local_qq_account";
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final String appId;
    private final Context context;
    private String openId;
    private String accessToken;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Results come straight through the listener passed to login/share, so nothing waits here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String id = localOpenId();
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", id);
            result.put("access_token", MD5.md5(appId + ":" + id).toUpperCase());
            result.put("pay_token", MD5.md5("pay:" + id).toUpperCase());
            result.put("expires_in", EXPIRES_IN);
            result.put("pf", "desktop_m_qq-10000144-android-2002-");
            result.put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        openId = id;
        accessToken = result.optString("access_token");
        Log.i(TAG, "login with local account " + id + " (scope " + scope + ")");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        });
        return 0;
    }

    private String localOpenId() {
        String fixed = System.getProperty("oscar.stub.qq.openid");
        if (fixed != null && fixed.length() > 0) {
            return fixed;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("openid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", id).apply();
        }
        return id;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("zone", params, listener);
    }

    private void share(String target, Bundle params, final IUiListener listener) {
        Log.i(TAG, "share to " + target + ": " + (params != null ? params.getString("title") + " "
                + params.getString("summary") + " " + params.getString("targetUrl") : ""));
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
