package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 状态接口开关结果
 */
public final class RemoteData$StatePassResult extends RemoteData {

    private static final String T_ACTION = "action";
    private static final String T_USERACCOUNT = "userAccount";
    private static final String T_APPNAME = "appName";
    /**
     * This errMsg key holds a byte array, while LoginResult stores a String under a key of the
     * same name.
     */
    private static final String T_ERRMSG = "errMsg";
    private static final String T_RESULTCODE = "resultCode";

    public RemoteData$StatePassResult() {
    }

    public RemoteData$StatePassResult(Bundle bundle) {
        super(bundle);
    }

    /**
     * The app name and error message are taken as raw bytes. The result argument is stored as
     * resultCode.
     */
    public RemoteData$StatePassResult(int action, String userAccount,
            byte[] appName, byte[] errMsg, int result) {
        setAction(action);
        setUserAccount(userAccount);
        setAppName(appName);
        setErrMsg(errMsg);
        setResultCode(result);
    }

    public int getAction() {
        return data.getInt(T_ACTION);
    }

    public void setAction(int value) {
        data.putInt(T_ACTION, value);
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

    public String getUserAccount() {
        return data.getString(T_USERACCOUNT);
    }

    public void setUserAccount(String value) {
        data.putString(T_USERACCOUNT, value);
    }

    /**
     * Both byte fields return null when unset.
     */
    public byte[] getAppName() {
        return data.getByteArray(T_APPNAME);
    }

    public void setAppName(byte[] value) {
        data.putByteArray(T_APPNAME, value);
    }

    public byte[] getErrMsg() {
        return data.getByteArray(T_ERRMSG);
    }

    public void setErrMsg(byte[] value) {
        data.putByteArray(T_ERRMSG, value);
    }
}
