/*
 * Wraps the WeChat SDK to request login authorization. getInstance lazily builds one instance from
 * the application context, and init creates the IWXAPI and registers the app id with it. The two
 * send methods build a SendAuth.Req that differs only in scope and state. They show a toast when
 * WeChat is not installed or when sendReq returns false. This class does not receive the
 * authorization result.
 */
package com.tencent.oscar.module.account.login;

import android.app.Activity;
import android.content.Context;

import com.tencent.component.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppContext;

/**
 * 微信授权功能高层接口封装
 */
public class WeChatAuth {

    private IWXAPI api;

    private static WeChatAuth instance;

    public static WeChatAuth getInstance() {
        if (instance != null) return instance;
        synchronized (WeChatAuth.class) {
            if (instance == null) {
                instance = new WeChatAuth(AppContext.get().getApplicationContext());
            }
        }
        return instance;
    }

    private WeChatAuth() {}

    private WeChatAuth(Context context) {
        init(context);
    }

    /**
     * Calling init again replaces api with a newly created and registered one.
     */
    public void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * A RuntimeException thrown by the SDK check counts as not installed.
     */
    public boolean isWeChatInstalled() {
        boolean isSupported = false;
        try {
            isSupported = api.isWXAppInstalled();
        } catch (RuntimeException ignore) {
        }
        return isSupported;
    }


    /**
     * 发起微信登录请求
     */
    public void sendLoginRequest(Activity activity) {
        if (isWeChatInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // This request uses two scopes and the fixed state "none"; sendLoginRequestWithState
            // instead asks only for snsapi_friend and passes the caller's state.
            req.scope = "snsapi_userinfo,snsapi_friend";
            req.state = "none";
            if (!api.sendReq(req)) {
                ToastUtils.show(activity, R.string.error_occured);
            }
        } else {
            ToastUtils.show(activity, R.string.wechat_not_installed_tip);
        }
    }

    /**
     * 发起微信登录请求
     * @param state    请求携带的state字段
     */
    public void sendLoginRequestWithState(Activity activity, String state) {
        if (isWeChatInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_friend";
            req.state = state;
            if (!api.sendReq(req)) {
                ToastUtils.show(activity, R.string.error_occured);
            }
        } else {
            ToastUtils.show(activity, R.string.wechat_not_installed_tip);
        }
    }

}
