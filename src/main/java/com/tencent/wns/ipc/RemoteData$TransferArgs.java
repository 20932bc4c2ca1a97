package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 传输参数
 */
public final class RemoteData$TransferArgs extends RemoteData {

    private static final String T_ACCOUNTUIN = "accountUin";
    private static final String T_COMMAND = "command";
    private static final String T_NEEDCOMPRESS = "needCompress";
    private static final String T_TIMEOUT = "timeout";
    private static final String T_RETRYFLAG = "retryFlag";
    private static final String T_RETRYCOUNT = "retryCount";
    private static final String T_RETRYPKGID = "retryPkgId";
    private static final String T_TLVFLAG = "tlvFlag";
    private static final String T_BUSIDATA = "busiData";
    /**
     * The priority is held as a single byte.
     */
    private static final String T_PRIORITY = "priority";
    private static final String T_UID = "uid";

    public RemoteData$TransferArgs() {
    }

    public RemoteData$TransferArgs(Bundle bundle) {
        super(bundle);
    }

    /**
     * Only the presence of business data is printed, not its bytes. The uid is left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TransferArgs [");
        builder.append("uin=").append(getAccountUin());
        builder.append(", command=").append(getCommand());
        builder.append(", needCompress=").append(isNeedCompress());
        builder.append(", timeout=").append(getTimeout());
        builder.append(", retryFlag=").append(getRetryFlag());
        builder.append(", retryCount=").append(getRetryCount());
        builder.append(", retryPkgId=").append(getRetryPkgId());
        builder.append(", isTlv=").append(isTlvFlag());
        builder.append(",priority=").append(getPriority());
        builder.append(", bizData=").append(getBusiData() != null);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Reads 0 when no uin was stored.
     */
    public long getAccountUin() {
        return data.getLong(T_ACCOUNTUIN);
    }

    public void setAccountUin(long value) {
        data.putLong(T_ACCOUNTUIN, value);
    }

    public String getCommand() {
        return data.getString(T_COMMAND);
    }

    public void setCommand(String value) {
        data.putString(T_COMMAND, value);
    }

    /**
     * Reads false when absent.
     */
    public boolean isNeedCompress() {
        return data.getBoolean(T_NEEDCOMPRESS);
    }

    public void setNeedCompress(boolean value) {
        data.putBoolean(T_NEEDCOMPRESS, value);
    }

    /**
     * The timeout and both retry values read 0 when unset.
     */
    public int getTimeout() {
        return data.getInt(T_TIMEOUT);
    }

    public void setTimeout(int value) {
        data.putInt(T_TIMEOUT, value);
    }

    public int getRetryFlag() {
        return data.getInt(T_RETRYFLAG);
    }

    public void setRetryFlag(int value) {
        data.putInt(T_RETRYFLAG, value);
    }

    public int getRetryCount() {
        return data.getInt(T_RETRYCOUNT);
    }

    public void setRetryCount(int value) {
        data.putInt(T_RETRYCOUNT, value);
    }

    /**
     * The retry package id is a long and reads 0 when unset.
     */
    public long getRetryPkgId() {
        return data.getLong(T_RETRYPKGID);
    }

    public void setRetryPkgId(long value) {
        data.putLong(T_RETRYPKGID, value);
    }

    /**
     * Reads false when absent.
     */
    public boolean isTlvFlag() {
        return data.getBoolean(T_TLVFLAG);
    }

    public void setTlvFlag(boolean value) {
        data.putBoolean(T_TLVFLAG, value);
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

    /**
     * Stored with putByte and read with getByte. It reads 0 when unset.
     */
    public byte getPriority() {
        return data.getByte(T_PRIORITY);
    }

    public void setPriority(byte value) {
        data.putByte(T_PRIORITY, value);
    }

    /**
     * Returns null when no uid was stored.
     */
    public String getUid() {
        return data.getString(T_UID);
    }

    public void setUid(String value) {
        data.putString(T_UID, value);
    }
}
