package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 登出参数
 */
public final class RemoteData$LogoutArgs extends RemoteData {

    private static final String T_UIN = "uin";
    private static final String T_NAMEACCOUNT = "nameAccount";
    private static final String T_TELLSERVER = "tellServer";
    private static final String T_EXCEPTMODE = "exceptMode";

    public RemoteData$LogoutArgs() {
    }

    public RemoteData$LogoutArgs(Bundle bundle) {
        super(bundle);
    }

    /**
     * Sets all four fields. The no-argument form leaves uin at 0, the name null and both flags
     * false.
     */
    public RemoteData$LogoutArgs(long uin, String nameAccount, boolean tellServer, boolean exceptMode) {
        setUin(uin);
        setNameAccount(nameAccount);
        setTellServer(tellServer);
        setExceptMode(exceptMode);
    }

    /**
     * Reads 0 when no uin was stored.
     */
    public long getUin() {
        return data.getLong(T_UIN);
    }

    public void setUin(long value) {
        data.putLong(T_UIN, value);
    }

    public String getNameAccount() {
        return data.getString(T_NAMEACCOUNT);
    }

    public void setNameAccount(String value) {
        data.putString(T_NAMEACCOUNT, value);
    }

    /**
     * Both flags read false when absent.
     */
    public boolean isTellServer() {
        return data.getBoolean(T_TELLSERVER);
    }

    public void setTellServer(boolean value) {
        data.putBoolean(T_TELLSERVER, value);
    }

    public boolean isExceptMode() {
        return data.getBoolean(T_EXCEPTMODE);
    }

    public void setExceptMode(boolean value) {
        data.putBoolean(T_EXCEPTMODE, value);
    }
}
