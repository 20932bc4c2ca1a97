/*
 * Sends app network requests through the WNS client and turns each result into either a response
 * or an error for the app's sender manager. send checks a request and packs it into TransferArgs,
 * storing the request as the extra. It then hands the args to the client with one shared callback.
 * TransferCallbackAdapter later calls handleTransferResult, which decodes business payloads and
 * turns login-related codes into failures and relogin broadcasts. It also resends a type 0 request
 * once on code 532. Most failures go through notifySendFailure to the sender manager's onError.
 */
package com.tencent.oscar.utils.network.wns;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.login2.LoginStatus;
import com.tencent.oscar.utils.LoginActions;
import com.tencent.oscar.utils.network.ErrorMessages;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Error;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * 通过WNS接口进行收发包。
 */
public class WnsTransferManager {

    static final String TAG = WnsTransferManager.class.getSimpleName();

    private static WnsTransferManager INSTANCE = new WnsTransferManager();

    /**
     * A single callback instance serves every transfer. It tells transfers apart by the request
     * stored in each TransferArgs extra.
     */
    private RemoteCallback.TransferCallback transferCallback = new TransferCallbackAdapter(this);

    private WnsClient wnsClient;

    private WnsTransferManager() {
        this.wnsClient = WnsClientHolder.getInstance().getWnsClient();
    }

    public static WnsTransferManager getInstance() {
        return INSTANCE;
    }

    /**
     * 通过WNS接口进行一包数据的发送。
     *
     * @param r 需要发送的数据
     */
    public boolean send(NetworkRequest r) {
        // A true return means the request was handed off, not that it succeeded, because results
        // arrive later through the callback. When the client is null, nothing is sent, yet true is
        // still returned.
        if (r == null) {
            return false;
        }

        final String cmdId = r.getCommand();
        String cmd = r.getServicePrefix() + cmdId;

        final RemoteData.TransferArgs transferArgs = new RemoteData.TransferArgs();
        // A null uid fails with code -63. An empty uid passes this check but then fails
        // checkTransferArgs below with code -51.
        if (r.getUserId() == null) {
            Logger.error(TAG, "fail to send data, request uid is null, req:" + r);
            notifySendFailure(r, -63,
                    ErrorMessages.getErrorMessage(Global.getApplicationContext(), -63));
            return false;

        } else {
            transferArgs.setUid(r.getUserId());
            // A non-numeric uid leaves the account uin unset, but the send still continues.
            try {
                transferArgs.setAccountUin(Long.parseLong(r.getUserId()));
            } catch (Exception e) {
                // 除非网络层返回的 uid 是 非数字，否则不会有 exception 抛出
            }
        }
        // If encoding fails, false is returned without notifying the sender manager, unlike the
        // uid and argument checks.
        try {
            transferArgs.setBusiData(r.encode());
        } catch (Exception e) {
            Logger.error(TAG, "encode request failed", e);
            return false;
        }
        transferArgs.setCommand(cmd);
        // Payloads longer than 1024 bytes are compressed. A payload of exactly 1024 bytes is not.
        if (transferArgs.getBusiData().length > 1024) {
            transferArgs.setNeedCompress(true);
        } else {
            transferArgs.setNeedCompress(false);
        }
        transferArgs.setRetryCount(r.getRetryCount());
        transferArgs.setRetryFlag(r.getCanRetryFlag());
        transferArgs.setRetryPkgId(r.getPkgId());
        transferArgs.setTimeout(r.getTimeout());
        transferArgs.setTlvFlag(r.isSupportsPiece());
        transferArgs.setPriority(r.getPriority());

        // The request travels with the transfer so that TransferCallbackAdapter can recover it and
        // compare its uid with the current account.
        transferArgs.setExtra(r);

        if (!checkTransferArgs(transferArgs)) {
            Logger.error(TAG, "fail to send data, check request failed, req:" + r);
            notifySendFailure(r, -51,
                    ErrorMessages.getErrorMessage(Global.getApplicationContext(), -51));
            return false;
        }

        if (wnsClient != null) {
            wnsClient.transfer(transferArgs, transferCallback);
        }

        return true;
    }

    private boolean checkTransferArgs(RemoteData.TransferArgs ta) {
        // This fails on an empty uid, a null payload or an empty command. The command cannot be
        // null, because send builds it by string concatenation.
        return !(TextUtils.isEmpty(ta.getUid()) || ta.getBusiData() == null || ta.getCommand().length() <= 0);
    }

    void notifySendFailure(final NetworkRequest r, int errorCode, String errorMessage) {
        LifePlayApplication.getSenderManager().onError(r, errorCode, errorMessage);
    }

    /**
     * This runs only after the callback adapter's uid check has passed. A WNS code of zero means
     * the transport succeeded, and the business code then decides the outcome. A nonzero WNS code
     * is handled by the switch further down.
     */
    void handleTransferResult(RemoteData.TransferArgs transferArgs, RemoteData.TransferResult result, NetworkRequest r) {
        int wnsCode = result.getWnsCode();

        if (result.getWnsCode() == 0) {
            int bizCode = result.getBizCode();
            Logger.info(TAG,
                    "transfer succeed bizCode:" + result.getBizCode() + ", wnsCode:" + result.getWnsCode() + ", req:" + r);

            // onNotLogin only writes a log line, so for code -4002 the sender manager receives
            // neither a response nor a failure.
            if (bizCode == -4002) {
                onNotLogin(r);

                return;
            }

            if (bizCode == -4001) {
                String msg = Error.getErrorMessage(bizCode);

                LoginStatus loginStatus = LifePlayApplication.getLoginManager().getLoginStatus();
                // Both branches fail the request in the same way. The login status only changes
                // what gets logged.
                if (loginStatus != LoginStatus.LOGIN_PENDING && loginStatus != LoginStatus.LOGOUT_PENDING) {
                    notifySendFailure(r, bizCode, msg);
                    Logger.info(TAG, "need re-login :" + bizCode
                            + ", errorMsg:" + msg
                            + ", req:" + r);
                } else {
                    notifySendFailure(r, bizCode, msg);
                    Logger.info(TAG, "need re-login :" + bizCode
                            + ", errorMsg:" + msg
                            + ", loginStatus:" + loginStatus
                            + ", req:" + r);
                }
                return;
            }

            if (bizCode == -10013) {
                String msg = Error.getErrorMessage(bizCode, result.getBizMsg());

                LoginStatus loginStatus = LifePlayApplication.getLoginManager().getLoginStatus();
                // If no login or logout is pending, the app is also told to log in again through a
                // local broadcast that carries the message and a notify-server flag. If one is
                // pending, only the failure is reported.
                if (loginStatus != LoginStatus.LOGIN_PENDING && loginStatus != LoginStatus.LOGOUT_PENDING) {
                    notifySendFailure(r, bizCode, msg);

                    Intent intent = new Intent(LoginActions.actionNeedRelogin);
                    intent.putExtra(LoginActions.extraReloginMsg, msg);
                    intent.putExtra(LoginActions.extraNotifyServer, true);
                    LifePlayApplication.getLocalBroadcastManager().sendBroadcast(intent);
                    Logger.info(TAG, "need re-login :" + bizCode
                            + ", errorMsg:" + msg
                            + ", req:" + r);
                } else {
                    notifySendFailure(r, bizCode, msg);
                    Logger.info(TAG, "need re-login, resultCode:" + bizCode
                            + ", errorMsg:" + msg
                            + ", loginStatus:" + loginStatus
                            + ", req:" + r);
                }

                return;
            }

            // Every other business code, including nonzero ones, is passed to the request's own
            // decoder along with the TLV and has-next flags.
            NetworkResponse resp = r.decodeResponse(result.getBizBuffer(), bizCode, result.isTlv(), result.isHasNext());
            LifePlayApplication.getSenderManager().onResponse(r, resp);

        } else {
            // For transport failures, the WNS code is reported instead of a business code.
            String errorMessage = Error.getErrorMessage(wnsCode, result.getBizMsg());


            Logger.error(TAG,
                    "transfer failed errCode:" + wnsCode + ", errorMsg:" + errorMessage + ", req:" + r);

            switch (wnsCode) {
                case 532: {
                    // The request is resent only while its attempt count is below 1: a count of 0
                    // calls nextAttempt and resends through send, and a count of 1 or more reports
                    // 532 as a failure.
                    if (r.getType() == 0 && r.getAttemptCount() < 1) {
                        r.nextAttempt();
                        Logger.info(TAG, "transfer succeed but network unstable, retry req:" + r);
                        send(r);
                    } else {
                        Logger.info(TAG, "transfer succeed but network unstable, reach max retry count, req:" + r);
                        notifySendFailure(r, wnsCode, errorMessage);
                    }
                    break;
                }
                case 533:
                    // As with business code -4002, this only logs, and nothing is reported to the
                    // sender manager.
                    onNotLogin(r);

                    break;
                // These codes are treated as login errors. The request fails with the WNS code,
                // and a relogin broadcast is also sent unless a login or logout is pending.
                case 1:
                case 1052:
                case 1061:
                case 1903:
                case 1904:
                case 1905:
                case 1906:
                case 1907:
                case 1908:
                case 1909:
                case 1910:
                case 1920:
                case 1922:
                case 1941:
                case 1950:
                case 1951:
                case 1952:
                case 1953:
                case 1954:
                {
                    LoginStatus loginStatus = LifePlayApplication.getLoginManager().getLoginStatus();
                    if (loginStatus == LoginStatus.LOGIN_PENDING || loginStatus == LoginStatus.LOGOUT_PENDING) {
                        notifySendFailure(r, wnsCode, errorMessage);

                        Logger.info(TAG, "need re-login, resultCode:" + wnsCode
                                + ", errorMsg:" + errorMessage
                                + ", loginStatus:" + loginStatus
                                + ", req:" + r);
                    } else {
                        // 强制影响 error message
                        if ((wnsCode == 1952)
                                || ((errorMessage != null) && errorMessage.equals("invalid refresh_token"))) {
                            // Code 1952, or the message "invalid refresh_token", replaces the
                            // message with the app's auto-logout text. The new text is used in
                            // both the failure and the broadcast.
                            errorMessage = AppContext.get().getString(R.string.auto_logout_tip);
                        }

                        notifySendFailure(r, wnsCode, errorMessage);

                        Intent intent = new Intent(LoginActions.actionNeedRelogin);
                        intent.putExtra(LoginActions.extraReloginMsg, errorMessage);
                        intent.putExtra(LoginActions.extraNotifyServer, true);
                        LifePlayApplication.getLocalBroadcastManager().sendBroadcast(intent);

                        Logger.info(TAG, "need re-login :" + wnsCode
                                + ", errorMsg:" + errorMessage
                                + ", req:" + r);
                    }
                    break;
                }

                default: {
                    // Any other WNS code fails the request with that code and the message looked
                    // up for it.
                    notifySendFailure(r, wnsCode, errorMessage);
                    break;
                }
            }
        }
    }

    /**
     * This only logs. Each caller returns right after calling it, so no callback reaches the
     * request's sender.
     */
    private void onNotLogin(NetworkRequest r) {
        Logger.info(TAG, "onNotLogin");
    }
}
