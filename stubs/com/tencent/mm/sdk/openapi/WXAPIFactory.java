// Stand-in for the WeChat SDK's WXAPIFactory. The API it makes stands in for the WeChat app
// itself: a sign-in request is answered with a local account's authorization code (derived from an
// id kept in this app's preferences, or the System property "oscar.stub.wechat.openid") and a share
// is logged and answered with ERR_OK. Answers go to the handler of the last handleIntent call, or
// wait there until one is given.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mobileqq.qzoneplayer.util.MD5;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXApi(context, appId);
    }

    private static final class LocalWXApi implements IWXAPI {
        private static final String TAG = "WXApi";
        private static final List<BaseResp> PENDING = new ArrayList<BaseResp>();

        private final Context context;
        private String appId;

        LocalWXApi(Context context, String appId) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) {
                return false;
            }
            if (req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                resp.state = auth.state;
                String id = localId();
                resp.openId = id;
                resp.code = MD5.md5(appId + ":" + id + ":" + System.currentTimeMillis());
                Log.i(TAG, "sign-in answered for local account " + id);
                deliver(resp);
                return true;
            }
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                Log.i(TAG, "share to scene " + share.scene + ": " + (share.message != null ? share.message.title : null));
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                deliver(resp);
                return true;
            }
            return false;
        }

        private String localId() {
            String fixed = System.getProperty("oscar.stub.wechat.openid");
            if (fixed != null && fixed.length() > 0) {
                return fixed;
            }
            SharedPreferences prefs = context.getSharedPreferences("local_wechat_account", Context.MODE_PRIVATE);
            String id = prefs.getString("openid", null);
            if (id == null) {
                id = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
                prefs.edit().putString("openid", id).apply();
            }
            return id;
        }

        private static void deliver(BaseResp resp) {
            synchronized (PENDING) {
                PENDING.add(resp);
            }
        }

        @Override
        public boolean sendResp(BaseResp resp) {
            return resp != null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            List<BaseResp> answers;
            synchronized (PENDING) {
                answers = new ArrayList<BaseResp>(PENDING);
                PENDING.clear();
            }
            for (BaseResp resp : answers) {
                handler.onResp(resp);
            }
            return !answers.isEmpty();
        }

        @Override
        public void detach() {
        }
    }
}
