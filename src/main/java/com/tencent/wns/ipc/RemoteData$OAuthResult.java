package com.tencent.wns.ipc;

import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

/**
 * oauth认证结果
 */
public final class RemoteData$OAuthResult extends RemoteData {

    private static final String T_RESULTCODE = "resultCode";
    /**
     * This is separate from resultCode, and each reads 0 independently when unset.
     */
    private static final String T_BIZ_RESULTCODE = "bizResultCode";
    private static final String T_TICKET = "ticket";
    private static final String T_ACCOUNTINFO = "accountInfo";
    private static final String T_ERRORMESSAGE = "errorMessage";
    private static final String T_BIZBUFFER = "bizBuffer";
    /**
     * The key is capitalised "Extra". Unlike the base-class extra field, this value travels inside
     * the bundle.
     */
    private static final String T_EXTRA = "Extra";

    public RemoteData$OAuthResult() {
    }

    public RemoteData$OAuthResult(Bundle bundle) {
        super(bundle);
    }

    public int getResultCode() {
        return data.getInt(T_RESULTCODE);
    }

    public void setResultCode(int value) {
        data.putInt(T_RESULTCODE, value);
    }

    public int getBizResultCode() {
        return data.getInt(T_BIZ_RESULTCODE);
    }

    public void setBizResultCode(int value) {
        data.putInt(T_BIZ_RESULTCODE, value);
    }

    /**
     * Returns null when no ticket was stored.
     */
    public A2Ticket getTicket() {
        return data.getParcelable(T_TICKET);
    }

    public void setTicket(A2Ticket value) {
        data.putParcelable(T_TICKET, value);
    }

    public AccountInfo getAccountInfo() {
        return data.getParcelable(T_ACCOUNTINFO);
    }

    public void setAccountInfo(AccountInfo info) {
        data.putParcelable(T_ACCOUNTINFO, info);
    }

    public String getErrorMessage() {
        return data.getString(T_ERRORMESSAGE);
    }

    public void setErrorMessage(String value) {
        data.putString(T_ERRORMESSAGE, value);
    }

    /**
     * This can be any Parcelable, but its class must be loadable by the bundle's class loader when
     * read.
     */
    public Parcelable getExtraObj() {
        return data.getParcelable(T_EXTRA);
    }

    public void setExtraObj(Parcelable value) {
        data.putParcelable(T_EXTRA, value);
    }

    /**
     * Returns null when no buffer was stored.
     */
    public byte[] getBizBuffer() {
        return data.getByteArray(T_BIZBUFFER);
    }

    public void setBizBuffer(byte[] buffer) {
        data.putByteArray(T_BIZBUFFER, buffer);
    }
}
