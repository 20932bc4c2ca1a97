package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 注册gid参数
 */
public final class RemoteData$RegGidArgs extends RemoteData {

    private static final String T_NAMEACCOUNT = "nameAccount";
    private static final String T_ACTION = "action";
    /**
     * The same "loginType" key name is used in AuthArgs. This bundle is separate from that one.
     */
    private static final String T_LOGIN_TYPE = "loginType";
    private static final String T_COMMAND = "command";
    private static final String T_BUSIDATA = "busiData";

    public RemoteData$RegGidArgs() {
    }

    public RemoteData$RegGidArgs(Bundle bundle) {
        super(bundle);
    }

    /**
     * Always returns an empty string, so nothing of these arguments appears when the object is
     * printed.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        return builder.toString();
    }

    public void setLoginType(int loginType) {
        data.putInt(T_LOGIN_TYPE, loginType);
    }

    public int getLoginType() {
        return data.getInt(T_LOGIN_TYPE);
    }

    public String getCommand() {
        return data.getString(T_COMMAND);
    }

    public void setCommand(String value) {
        data.putString(T_COMMAND, value);
    }

    /**
     * Returns null when no data was stored.
     */
    public byte[] getBusiData() {
        return data.getByteArray(T_BUSIDATA);
    }

    public void setBusiData(byte[] value) {
        data.putByteArray(T_BUSIDATA, value);
    }

    public String getNameAccount() {
        return data.getString(T_NAMEACCOUNT);
    }

    public void setNameAccount(String value) {
        data.putString(T_NAMEACCOUNT, value);
    }

    /**
     * Reads 0 when no action was stored.
     */
    public int getAction() {
        return data.getInt(T_ACTION);
    }

    public void setAction(int value) {
        data.putInt(T_ACTION, value);
    }
}
