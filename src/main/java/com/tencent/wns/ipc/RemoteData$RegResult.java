package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 注册回调结果
 */
public final class RemoteData$RegResult extends RemoteData {

    private static final String T_ACTION = "action";
    /**
     * The retCode accessors use the "errCode" key.
     */
    private static final String T_ERRCODE = "errCode";
    private static final String T_HASERROR = "hasError";
    private static final String T_TYPE = "type";
    private static final String T_MSG = "msg";
    /**
     * The next-check time and total time are stored as ints.
     */
    private static final String T_NEXTCHKTIME = "nextChkTime";
    private static final String T_TOTALTIME = "totalTime";
    private static final String T_UIN = "uin";
    private static final String T_SUPERSIG = "superSig";
    private static final String T_MOBILE = "mobile";
    private static final String T_URL = "url";
    private static final String T_PIC = "pic";

    public RemoteData$RegResult() {
    }

    public RemoteData$RegResult(Bundle bundle) {
        super(bundle);
    }

    /**
     * In this argument list, hasError comes before retCode. Both are ints, so swapping them still
     * compiles.
     */
    public RemoteData$RegResult(int action, int hasError, int retCode, int type,
            String msg, int nextCheckTime, int totalTm,
            long uin, byte[] superSig, String mobile, String url, byte[] pic) {
        setAction(action);
        setRetCode(retCode);
        setHasError(hasError);
        setType(type);
        setMsg(msg);
        // The nextCheckTime parameter is stored under "nextChkTime".
        setNextChkTime(nextCheckTime);
        setTotalTime(totalTm);
        setUin(uin);
        setSuperSig(superSig);
        setMobile(mobile);
        setUrl(url);
        setPic(pic);
    }

    public int getAction() {
        return data.getInt(T_ACTION);
    }

    public void setAction(int value) {
        data.putInt(T_ACTION, value);
    }

    public int getRetCode() {
        return data.getInt(T_ERRCODE);
    }

    public void setRetCode(int value) {
        data.putInt(T_ERRCODE, value);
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

    public int getType() {
        return data.getInt(T_TYPE);
    }

    public void setType(int value) {
        data.putInt(T_TYPE, value);
    }

    public String getMsg() {
        return data.getString(T_MSG);
    }

    public void setMsg(String value) {
        data.putString(T_MSG, value);
    }

    public int getNextChkTime() {
        return data.getInt(T_NEXTCHKTIME);
    }

    public void setNextChkTime(int value) {
        data.putInt(T_NEXTCHKTIME, value);
    }

    public int getTotalTime() {
        return data.getInt(T_TOTALTIME);
    }

    public void setTotalTime(int value) {
        data.putInt(T_TOTALTIME, value);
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

    /**
     * Returns null when no signature was stored.
     */
    public byte[] getSuperSig() {
        return data.getByteArray(T_SUPERSIG);
    }

    public void setSuperSig(byte[] value) {
        data.putByteArray(T_SUPERSIG, value);
    }

    public String getMobile() {
        return data.getString(T_MOBILE);
    }

    public void setMobile(String value) {
        data.putString(T_MOBILE, value);
    }

    /**
     * Returns null when no url was stored.
     */
    public String getUrl() {
        return data.getString(T_URL);
    }

    public void setUrl(String value) {
        data.putString(T_URL, value);
    }

    /**
     * Returns null when no picture bytes were stored.
     */
    public byte[] getPic() {
        return data.getByteArray(T_PIC);
    }

    public void setPic(byte[] value) {
        data.putByteArray(T_PIC, value);
    }
}
