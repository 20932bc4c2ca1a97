package com.tencent.oscar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.LogUtils;
import com.tencent.oscar.utils.AuthActions;

/**
 * The screen WeChat opens with its answer. A sign-in answer is broadcast as authWechatFinished on
 * the app's local broadcast manager, with the code as the auth id and the request's state; other
 * answers are only logged. It shows nothing and finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i(TAG, "onResp type: " + resp.getType() + ", errCode: " + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            Intent broadcast = new Intent(AuthActions.authWechatFinished);
            broadcast.putExtra(AuthActions.authSucceed, auth.errCode == BaseResp.ErrCode.ERR_OK);
            broadcast.putExtra(AuthActions.authId, auth.code);
            broadcast.putExtra(AuthActions.authErrorCode, auth.errCode);
            broadcast.putExtra(AuthActions.authErrorMsg, auth.errStr);
            broadcast.putExtra(AuthActions.wechatAuthTaskStateFriendAuth, auth.state);
            LifePlayApplication.getLocalBroadcastManager().sendBroadcast(broadcast);
        }
    }
}
