/*
 * Drives the Tencent SDK login. getInstance hands out helpers built by TencentLoginHelperFactory
 * through the INSTANCES LazyInstance. login starts authorization with scope "all". The calling
 * Activity must then pass its activity result to handleLoginData, which gives it to the SDK with
 * the same listener. TencentLoginListener turns the outcome into a local broadcast. reset drops
 * the SDK object, and both entry points rebuild it from the application context when it is null.
 */
package com.tencent.oscar.module.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.base.Global;
import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 调用腾讯登录对外接口
 */
public class TencentLoginHelper {
    static final String TAG = TencentLoginHelper.class.getSimpleName();

    public static int CANCEL_CODE = -10101;

    private static final String APPID = "YOUR_QQ_APP_ID";

    private static final LazyInstance<TencentLoginHelper, Context> INSTANCES = new TencentLoginHelperFactory();
    private Tencent tencent;
    /**
     * A single listener per helper receives the results of both login and handleLoginData.
     */
    private final IUiListener listener;

    TencentLoginHelper(Context context) {
        listener = new TencentLoginListener(this);
        tencent = Tencent.createInstance(APPID, context);
    }

    /**
     * 处理授权库返回
     */
    public void handleLoginData(int requestCode, int resultCode, Intent data) {
        AppLogger.d(TAG, "handleLoginData()");
        try {
            // The constructor's context is not kept, so after reset() the SDK object is rebuilt
            // from the application context.
            if (tencent == null) {
                tencent = Tencent.createInstance(APPID, Global.getApplicationContext());
            }

            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        } catch (Throwable throwable) {
            AppLogger.i(TAG, "handleLoginData() - catch: " + throwable.getMessage());
        }
    }

    /**
     * 调用授权库
     */
    public boolean login(Activity activity) {
        AppLogger.d(TAG, "auth()");
        try {
            if (tencent == null) {
                tencent = Tencent.createInstance(APPID, Global.getApplicationContext());
            }

            // Logs out first, so the new login does not start from a session left by an earlier
            // login on this SDK object.
            tencent.logout(activity.getApplicationContext());
            // The SDK's return code is only logged. A true result means nothing threw, not that
            // login succeeded; the outcome arrives later through the listener.
            int ret = tencent.login(activity, "all", listener);
            AppLogger.v(TAG, "login return: " + ret);
            return true;
        } catch (Throwable throwable) {
            AppLogger.i(TAG, "auth() - catch: " + throwable.getMessage());
            return false;
        }
    }

    /**
     * 重置
     */
    public void reset() {
        tencent = null;
    }

    /**
     * 获取实例
     */
    public static TencentLoginHelper getInstance(Context context) {
        return INSTANCES.get(context);
    }
}
