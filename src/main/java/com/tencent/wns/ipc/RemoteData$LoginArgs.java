package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 登录参数
 */
public final class RemoteData$LoginArgs extends RemoteData {

    private static final String T_NAMEACCOUNT = "nameAccount";
    /**
     * These keys are dotted ("login.type"), unlike the "loginType" key in AuthArgs and RegGidArgs.
     */
    private static final String T_LOGIN_TYPE = "login.type";
    private static final String T_LOGIN_NEED_ACC = "login.accountinfo";
    private static final String T_PUSHFLAG = "push.flag";
    private static final String T_PUSHENABLE = "push.enable";
    private static final String T_GUEST = "guest";
    private static final String T_UID = "uid"; // ext

    public RemoteData$LoginArgs() {
    }

    public RemoteData$LoginArgs(Bundle bundle) {
        super(bundle);
    }

    public String getNameAccount() {
        return data.getString(T_NAMEACCOUNT);
    }

    public void setNameAccount(String value) {
        data.putString(T_NAMEACCOUNT, value);
    }

    /**
     * Returns null when no uid was stored.
     */
    public String getUid() {
        return data.getString(T_UID);
    }

    public void setUid(String uid) {
        data.putString(T_UID, uid);
    }

    /**
     * Like the other flags here, this reads false when the key is absent.
     */
    public boolean isNeedAcc() {
        return data.getBoolean(T_LOGIN_NEED_ACC);
    }

    public void setNeedAcc(boolean value) {
        data.putBoolean(T_LOGIN_NEED_ACC, value);
    }

    public boolean isGuest() {
        return data.getBoolean(T_GUEST);
    }

    public void setGuest(boolean value) {
        data.putBoolean(T_GUEST, value);
    }

    public boolean isPushEnabled() {
        return data.getBoolean(T_PUSHENABLE);
    }

    public void setPushEnabled(boolean value) {
        data.putBoolean(T_PUSHENABLE, value);
    }

    /**
     * The getter is spelled getPushflag and the setter setPushFlag. Both use the "push.flag" key.
     */
    public int getPushflag() {
        return data.getInt(T_PUSHFLAG);
    }

    public void setPushFlag(int value) {
        data.putInt(T_PUSHFLAG, value);
    }

    public void setLoginType(int loginType) {
        data.putInt(T_LOGIN_TYPE, loginType);
    }

    /**
     * Reads 0 when no login type was stored.
     */
    public int getLoginType() {
        return data.getInt(T_LOGIN_TYPE);
    }
}
