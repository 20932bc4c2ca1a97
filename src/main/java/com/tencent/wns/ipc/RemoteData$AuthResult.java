package com.tencent.wns.ipc;

import android.os.Bundle;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

/**
 * 认证结果
 */
public final class RemoteData$AuthResult extends RemoteData {

    /**
     * These are the bundle field names. Both ends must use the same strings.
     */
    private static final String T_RESULTCODE = "resultCode";
    private static final String T_TICKET = "ticket";
    private static final String T_ACCOUNTINFO = "accountInfo";
    private static final String T_VERIFYCODE = "verifyCode";
    private static final String T_ERRORMESSAGE = "errorMessage";
    private static final String T_BIZBUFFER = "bizBuffer";

    public RemoteData$AuthResult() {
    }

    public RemoteData$AuthResult(Bundle bundle) {
        super(bundle);
    }

    /**
     * Reads 0 when unset, so a missing code looks the same as a code of 0.
     */
    public int getResultCode() {
        return data.getInt(T_RESULTCODE);
    }

    public void setResultCode(int value) {
        data.putInt(T_RESULTCODE, value);
    }

    /**
     * Relies on the bundle's class loader set in RemoteData. Returns null when no ticket was
     * stored.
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

    /**
     * Returns null when no verify code was stored.
     */
    public byte[] getVerifyCode() {
        return data.getByteArray(T_VERIFYCODE);
    }

    public void setVerifyCode(byte[] value) {
        data.putByteArray(T_VERIFYCODE, value);
    }

    public String getErrorMessage() {
        return data.getString(T_ERRORMESSAGE);
    }

    public void setErrorMessage(String value) {
        data.putString(T_ERRORMESSAGE, value);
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
