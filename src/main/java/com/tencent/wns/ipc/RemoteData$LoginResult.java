package com.tencent.wns.ipc;

import android.os.Bundle;

import com.tencent.wns.data.AccountInfo;

/**
 * 登录结果
 */
public final class RemoteData$LoginResult extends RemoteData {

    private static final String T_RESULTCODE = "resultCode";

    private static final String T_ACCOUNTINFO = "accountInfo";
    private static final String T_ERR_MSG = "errMsg"; //ext

    /**
     * Only the result code is set, so getAccountInfo() and getErrMsg() return null.
     */
    public RemoteData$LoginResult(int resultCode) {
        setResultCode(resultCode);
    }

    /**
     * Passes an empty message, so getErrMsg() returns "" rather than null.
     */
    public RemoteData$LoginResult(int resultCode, AccountInfo info) {
        this(resultCode, info, "");
    }

    public RemoteData$LoginResult(int resultCode, AccountInfo info, String errMsg) {
        setResultCode(resultCode);
        setAccountInfo(info);
        setErrMsg(errMsg);
    }

    public RemoteData$LoginResult() {
    }

    public RemoteData$LoginResult(Bundle bundle) {
        super(bundle);
    }

    /**
     * Reads 0 when unset.
     */
    public int getResultCode() {
        return data.getInt(T_RESULTCODE);
    }

    public void setResultCode(int value) {
        data.putInt(T_RESULTCODE, value);
    }

    /**
     * Returns null when no account info was stored.
     */
    public AccountInfo getAccountInfo() {
        return data.getParcelable(T_ACCOUNTINFO);
    }

    public void setAccountInfo(AccountInfo info) {
        data.putParcelable(T_ACCOUNTINFO, info);
    }

    public String getErrMsg() {
        return data.getString(T_ERR_MSG);
    }

    public void setErrMsg(String errMsg) {
        data.putString(T_ERR_MSG, errMsg);
    }
}
