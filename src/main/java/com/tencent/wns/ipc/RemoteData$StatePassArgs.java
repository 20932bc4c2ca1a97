package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 状态接收开关参数
 */
public final class RemoteData$StatePassArgs extends RemoteData {

    /**
     * These are the bundle field names. Unset fields read as null, 0 or false.
     */
    private static final String T_NAMEACCOUNT = "nameAccount";
    private static final String T_APPID = "appId";
    private static final String T_ACTION = "action";
    private static final String T_CLOSE = "close";
    /**
     * Here the code is a String, while result classes keep their codes as ints.
     */
    private static final String T_CODE = "code";
    private static final String T_VERSION = "version";

    public RemoteData$StatePassArgs() {
    }

    public RemoteData$StatePassArgs(Bundle bundle) {
        super(bundle);
    }

    public String getNameAccount() {
        return data.getString(T_NAMEACCOUNT);
    }

    public void setNameAccount(String value) {
        data.putString(T_NAMEACCOUNT, value);
    }

    public long getAppId() {
        return data.getLong(T_APPID);
    }

    public void setAppId(long value) {
        data.putLong(T_APPID, value);
    }

    public int getAction() {
        return data.getInt(T_ACTION);
    }

    public void setAction(int value) {
        data.putInt(T_ACTION, value);
    }

    /**
     * Reads false when the key is absent.
     */
    public boolean isClose() {
        return data.getBoolean(T_CLOSE);
    }

    public void setClose(boolean value) {
        data.putBoolean(T_CLOSE, value);
    }

    public String getCode() {
        return data.getString(T_CODE);
    }

    public void setCode(String value) {
        data.putString(T_CODE, value);
    }

    /**
     * Reads 0 when no version was stored.
     */
    public int getVersion() {
        return data.getInt(T_VERSION);
    }

    public void setVersion(int value) {
        data.putInt(T_VERSION, value);
    }
}
