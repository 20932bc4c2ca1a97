package com.tencent.wns.ipc;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 认证参数
 */
public final class RemoteData$AuthArgs extends RemoteData {

    /**
     * These strings are the bundle field names. Renaming one stops this class from reading bundles
     * written with the old name.
     */
    private static final String T_CODE = "code";
    private static final String T_DOMAIN="domain";
    private static final String T_NAMEACCOUNT = "nameAccount";
    private static final String T_ACTION = "action";
    private static final String T_DATA = "data";
    private static final String T_SRCAPPID = "srcAppId";
    private static final String T_APPID = "appId";
    private static final String T_SUBAPPID = "subAppId";
    private static final String T_LOGIN_TYPE = "loginType";
    private static final String T_BUSI_BUFF = "busiBuff";
    private static final String T_AUTH_TYPE = "authType";
    private static final String T_TOKEN = "token";
    /**
     * The key is spelled "expireTtime". Bundles carry this exact string, so it must match wherever
     * it is read.
     */
    private static final String T_EXPIRE_TIME = "expireTtime";
    private static final String T_OPENID = "openid";
    public RemoteData$AuthArgs() {
    }

    /**
     * This constructor does not set loginType, so getLoginType() reads 0 unless it is set later.
     */
    public RemoteData$AuthArgs(String nameAccount, int action, byte[] data, long srcAppId, long appId, long subAppId) {
        setNameAccount(nameAccount);
        setAction(action);
        setData(data);
        setSrcAppId(srcAppId);
        setAppId(appId);
        setSubAppId(subAppId);
    }

    public RemoteData$AuthArgs(String nameAccount, int action, byte[] data, long srcAppId, long appId, long subAppId, int loginType) {
        setNameAccount(nameAccount);
        setAction(action);
        setData(data);
        setSrcAppId(srcAppId);
        setAppId(appId);
        setSubAppId(subAppId);
        setLoginType(loginType);
    }

    public RemoteData$AuthArgs(Bundle bundle) {
        super(bundle);
    }

    /**
     * Only code, token, openid, expire time and login type are set. Account, action, data and app
     * ids read back as null or 0.
     */
    public RemoteData$AuthArgs(String code, String token, String openId, long expireTtime, int loginType) {
        setCode(code);;
        setToken(token);
        setOpenId(openId);
        setExpireTime(expireTtime);
        setLoginType(loginType);
    }

    /**
     * Returns null when no buffer was stored.
     */
    public byte[] getBusiBuff() {
        return data.getByteArray(T_BUSI_BUFF);
    }

    public void setBusiBuff(byte[] value) {
        data.putByteArray(T_BUSI_BUFF, value);
    }

    public String getOpenId() {
        return data.getString(T_OPENID);
    }

    public void setOpenId(String value) {
        data.putString(T_OPENID, value);
    }



    public String getCode() {
        return data.getString(T_CODE);
    }

    public void setCode(String value) {
        data.putString(T_CODE, value);
    }
    public String getNameAccount() {
        return data.getString(T_NAMEACCOUNT);
    }

    public void setNameAccount(String value) {
        data.putString(T_NAMEACCOUNT, value);
    }

    /**
     * Returns 0 when no action was stored, which cannot be told apart from an explicit 0.
     */
    public int getAction() {
        return data.getInt(T_ACTION);
    }

    public void setAction(int value) {
        data.putInt(T_ACTION, value);
    }

    public byte[] getData() {
        return data.getByteArray(T_DATA);
    }

    public void setData(byte[] value) {
        data.putByteArray(T_DATA, value);
    }

    /**
     * All three app ids read 0 when unset.
     */
    public long getSrcAppId() {
        return data.getLong(T_SRCAPPID);
    }

    public void setSrcAppId(long value) {
        data.putLong(T_SRCAPPID, value);
    }

    public long getAppId() {
        return data.getLong(T_APPID);
    }

    public void setAppId(long value) {
        data.putLong(T_APPID, value);
    }

    public long getSubAppId() {
        return data.getLong(T_SUBAPPID);
    }

    public void setSubAppId(long value) {
        data.putLong(T_SUBAPPID, value);
    }

    /**
     * This class uses the key "loginType", while LoginArgs uses "login.type", so the two values
     * are not interchangeable.
     */
    public void setLoginType(int loginType) {
        data.putInt(T_LOGIN_TYPE, loginType);
    }

    public int getLoginType() {
        return data.getInt(T_LOGIN_TYPE);
    }

    public int getAuthType() {
        return data.getInt(T_AUTH_TYPE);
    }

    public void setAuthType(int authType) {
        data.putInt(T_AUTH_TYPE, authType);
    }

    public String getToken() {
        return data.getString(T_TOKEN);
    }

    public void setToken(String value) {
        data.putString(T_TOKEN, value);
    }

    /**
     * Reads 0 when no expire time was stored.
     */
    public long getExpireTime() {
        return data.getLong(T_EXPIRE_TIME);
    }

    public void setExpireTime(long expireTtime) {
        data.putLong(T_EXPIRE_TIME, expireTtime);
    }

    public void setDomain(ArrayList<String> domain)
    {
        data.putStringArrayList(T_DOMAIN, domain);
    }
    /**
     * Returns null when no domain list was set.
     */
    public ArrayList<String> getDomain()
    {
        return  data.getStringArrayList(T_DOMAIN);
    }
}
