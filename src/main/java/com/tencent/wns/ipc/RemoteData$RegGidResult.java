package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 注册gid返回
 */
public final class RemoteData$RegGidResult extends RemoteData {

    /**
     * The WNS code and the business code are kept in separate keys.
     */
    private static final String T_WNSCODE = "wnsCode";
    private static final String T_BIZCODE = "bizCode";
    private static final String T_BIZMSG = "bizMsg";
    private static final String T_BIZBUFFER = "bizBuffer";
    private static final String T_HASERROR = "hasError";

    public RemoteData$RegGidResult() {
    }

    public RemoteData$RegGidResult(Bundle bundle) {
        super(bundle);
    }

    /**
     * Always returns an empty string, so no field appears when the result is printed.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        return builder.toString();
    }

    public int getWnsCode() {
        return data.getInt(T_WNSCODE);
    }

    public void setWnsCode(int value) {
        data.putInt(T_WNSCODE, value);
    }

    public int getBizCode() {
        return data.getInt(T_BIZCODE);
    }

    public void setBizCode(int value) {
        data.putInt(T_BIZCODE, value);
    }

    /**
     * Returns null when no message was stored.
     */
    public String getBizMsg() {
        return data.getString(T_BIZMSG);
    }

    public void setBizMsg(String value) {
        data.putString(T_BIZMSG, value);
    }

    public byte[] getBizBuffer() {
        return data.getByteArray(T_BIZBUFFER);
    }

    public void setBizBuffer(byte[] value) {
        data.putByteArray(T_BIZBUFFER, value);
    }

    /**
     * Returns an int rather than a boolean, and reads 0 when unset.
     */
    public int hasError() {
        return data.getInt(T_HASERROR);
    }

    public void setHasError(int value) {
        data.putInt(T_HASERROR, value);
    }
}
