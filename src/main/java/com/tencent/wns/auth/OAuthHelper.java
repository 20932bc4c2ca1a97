/*
 * Adds to the auth base the server calls shared by the OAuth login helpers, plus the reporting of
 * their outcome. buildSecretChannel, getUniqueId and getB2 each build one request, apply the
 * configured timeout, attach the caller's listener and queue it on the session manager, so results
 * arrive only through that listener. onSucc turns a uin into the account, ticket and user data
 * held by AuthManager and TicketDB and reports them. onFailed reports a code and samples a log
 * upload.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.data.protocol.GetUidByBusiIdRequest;
import com.tencent.wns.data.protocol.NoUinRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.oAuthGetB2Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.openssl.OpenSSLNative;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;

public abstract class OAuthHelper extends AuthHelper {
    /**
     * Returns false without sending anything when the OpenSSL native library is not loaded, so the
     * listener is never called in that case. True means the request was handed to executeRequest,
     * whose own result is not checked.
     */
    protected boolean buildSecretChannel(String openId, long codeId, OnDataSendListener sendListener) {
        WnsLog.i(TAG, "buildSecretChannel with id=" + openId);
        if (OpenSSLNative.isLoaded()) {
            // The timeout defaults to 60000 ms when RequestTimeout is not configured.
            int timeout = (int) ConfigManager.getInstance().getSetting().getLong("RequestTimeout", 60000L);
            NoUinRequest request = new NoUinRequest(openId, codeId);
            request.setReqeustTimeOut(timeout);
            request.setCallback(sendListener);
            SessionManager.Instance().executeRequest(request);
            return true;
        }
        return false;
    }

    /**
     * Asks the server for the unique id of openId under bizId, passing the domain and business
     * buffer through unchanged.
     */
    protected void getUniqueId(int bizId, String openId, long codeId, OnDataSendListener sendListener, int domain, byte[] bizBuff) {
        GetUidByBusiIdRequest request = new GetUidByBusiIdRequest(bizId, openId, codeId, domain, bizBuff);
        request.setReqeustTimeOut((int) ConfigManager.getInstance().getSetting().getLong("RequestTimeout", 60000L));
        request.setCallback(sendListener);
        SessionManager.Instance().executeRequest(request);
    }

    /**
     * Requests a B2 ticket for an already known uin.
     */
    protected void getB2(long uin, OnDataSendListener sendListener) {
        oAuthGetB2Request request = new oAuthGetB2Request(uin);
        request.setReqeustTimeOut((int) ConfigManager.getInstance().getSetting().getLong("RequestTimeout", 60000L));
        request.setCallback(sendListener);
        SessionManager.Instance().executeRequest(request);
    }

    /**
     * Does nothing without a callback. The account is found by the uin's string, which AuthManager
     * matches against keys, openids, uins and uids; if nothing matches, code 581 is reported
     * instead. bizBuff must be a byte array or null, since it is cast.
     */
    protected void onSucc(IRemoteCallback callback, long uin, int resultCode, Object bizBuff, int bizRetCode) {
        RemoteData.OAuthResult result;
        try {
            if (callback != null) {
                AccountInfo accountInfo = AuthManager.getInstance().getAccountInfo(String.valueOf(uin));
                result = new RemoteData.OAuthResult();
                if (accountInfo != null) {
                    result.setBizResultCode(bizRetCode);
                    result.setAccountInfo(accountInfo);
                    result.setResultCode(resultCode);
                    // The A2 ticket is looked up by the account's uid.
                    result.setTicket(TicketDB.getLocalA2Ticket(accountInfo.getUid()));
                    WnsLog.i(TAG, "auth result:" + accountInfo.toString());
                    UserInfoObj userInfo = AuthManager.getInstance().getUserInfo(String.valueOf(uin));
                    result.setExtraObj(userInfo);
                    result.setBizBuffer(bizBuff == null ? null : (byte[]) bizBuff);
                    // Records the name account and local login type with the binder before the
                    // callback is made.
                    WnsBinder.Instance.addAuthRecord(accountInfo.getNameAccount(), accountInfo.getLocalLoginType());
                    String str = TAG;
                    StringBuilder append = new StringBuilder().append("auth result userInfo:");
                    Object toString = userInfo == null ? null : userInfo.toString();
                    WnsLog.i(str, append.append(toString).append(",bizCode=").append(bizRetCode).toString());
                } else {
                    result.setResultCode(581);
                    result.setErrorMessage("wtf");
                }
                callback.onRemoteCallback(result.toBundle());
            }
        } catch (RemoteException e) {
            WnsLog.w(TAG, "", e);
        }
    }

    /**
     * The reported message is derived from resultCode. errMsg is only logged. The failure-log
     * sampling runs only when a callback exists, also when delivery throws.
     */
    protected void onFailed(IRemoteCallback callback, long uin, int resultCode, String errMsg) {
        if (callback != null) {
            try {
                WnsLog.w(TAG, "auth failed, errCode=" + resultCode + ", errMsg=" + errMsg);
                RemoteData.OAuthResult result = new RemoteData.OAuthResult();
                result.setResultCode(resultCode);
                result.setErrorMessage(com.tencent.wns.data.Error.getLoginMessage(resultCode));
                callback.onRemoteCallback(result.toBundle());
            } catch (RemoteException e) {
                WnsLog.w(TAG, "", e);
            }
            uploadFailLog(uin);
        }
    }
}
