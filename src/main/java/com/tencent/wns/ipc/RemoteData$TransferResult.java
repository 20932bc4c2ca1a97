package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 传输结果
 */
public final class RemoteData$TransferResult extends RemoteData {

    /**
     * The WNS code and the business code are separate, and each reads 0 when unset.
     */
    private static final String T_WNSCODE = "wnsCode";
    private static final String T_BIZCODE = "bizCode";
    private static final String T_BIZMSG = "bizMsg";
    private static final String T_BIZBUFFER = "bizBuffer";
    private static final String T_TLV = "tlv";
    private static final String T_HASNEXT = "hasNext";

    public RemoteData$TransferResult() {
    }

    public RemoteData$TransferResult(Bundle bundle) {
        super(bundle);
    }

    /**
     * The business buffer is printed only as whether it is present, not as its bytes.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TransferResult [");
        builder.append("wnsCode=").append(getWnsCode());
        builder.append(", bizCode=").append(getBizCode());
        builder.append(", bizMsg=").append(getBizMsg());
        builder.append(", bizBuffer=").append(getBizBuffer() != null);
        builder.append(", isTlv=").append(isTlv());
        builder.append(", hasNext=").append(isHasNext());
        builder.append("]");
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

    public String getBizMsg() {
        return data.getString(T_BIZMSG);
    }

    public void setBizMsg(String value) {
        data.putString(T_BIZMSG, value);
    }

    /**
     * Returns null when no buffer was stored.
     */
    public byte[] getBizBuffer() {
        return data.getByteArray(T_BIZBUFFER);
    }

    public void setBizBuffer(byte[] value) {
        data.putByteArray(T_BIZBUFFER, value);
    }

    /**
     * Reads false when the key is absent.
     */
    public boolean isTlv() {
        return data.getBoolean(T_TLV);
    }

    public void setTlv(boolean value) {
        data.putBoolean(T_TLV, value);
    }

    /**
     * Reads false when the key is absent, the same as an explicit false.
     */
    public boolean isHasNext() {
        return data.getBoolean(T_HASNEXT);
    }

    public void setHasNext(boolean value) {
        data.putBoolean(T_HASNEXT, value);
    }
}
