// Stand-in for the WeChat SDK's WXAPIFactory. The API it makes stands in for the WeChat app
// itself: a sign-in request is answered with a local account's authorization code (derived from an
// id kept in this app's preferences, or the System property "oscar.stub.wechat.openid") and a share
// is logged and answered with ERR_OK. The code is the same on every sign-in of that account. Answers
// come back as the WeChat app sends them: it starts <package>.wxapi.WXEntryActivity with the answer
// in the intent, and handleIntent hands it to the activity's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mobileqq.qzoneplayer.util.MD5;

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
        private static final String EXTRA_TYPE = "answer_type";
        private static final String EXTRA_ERR_CODE = "answer_err_code";
        private static final String EXTRA_ERR_STR = "answer_err_str";
        private static final String EXTRA_TRANSACTION = "answer_transaction";
        private static final String EXTRA_OPENID = "answer_open_id";
        private static final String EXTRA_CODE = "answer_auth_code";
        private static final String EXTRA_STATE = "answer_auth_state";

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
                resp.code = MD5.md5(appId + ":" + id);
                Log.i(TAG, "sign-in answered for local account " + id);
                deliver(resp);
                return true;
            }
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                Log.i(TAG, "share to scene " + share.scene + ": " + describe(share.message));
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

        private static String describe(WXMediaMessage message) {
            if (message == null) {
                return null;
            }
            String link = null;
            if (message.mediaObject instanceof WXWebpageObject) {
                link = ((WXWebpageObject) message.mediaObject).webpageUrl;
            } else if (message.mediaObject instanceof WXVideoObject) {
                link = ((WXVideoObject) message.mediaObject).videoUrl;
            }
            return message.title + " " + message.description + " " + link
                    + (message.thumbData != null ? " (thumb " + message.thumbData.length + " bytes)" : "");
        }

        private void deliver(BaseResp resp) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, resp.getType());
            intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
            intent.putExtra(EXTRA_ERR_STR, resp.errStr);
            intent.putExtra(EXTRA_TRANSACTION, resp.transaction);
            intent.putExtra(EXTRA_OPENID, resp.openId);
            if (resp instanceof SendAuth.Resp) {
                intent.putExtra(EXTRA_CODE, ((SendAuth.Resp) resp).code);
                intent.putExtra(EXTRA_STATE, ((SendAuth.Resp) resp).state);
            }
            context.startActivity(intent);
        }

        @Override
        public boolean sendResp(BaseResp resp) {
            return resp != null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.openId = intent.getStringExtra(EXTRA_OPENID);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
        }
    }
}
