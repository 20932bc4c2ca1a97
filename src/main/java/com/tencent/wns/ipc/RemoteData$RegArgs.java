package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 注册参数
 */
public final class RemoteData$RegArgs extends RemoteData {

    /**
     * There is no convenience constructor. Each field is set on its own, and unset ones read as
     * null, 0 or false.
     */
    private static final String T_NAMEACCOUNT = "nameAccount";
    private static final String T_APPID = "appId";
    private static final String T_ACTION = "action";
    private static final String T_TYPE = "type";
    private static final String T_MOBILE = "mobile";
    private static final String T_COUNTRY = "country";
    private static final String T_LANGUAGE = "language";
    private static final String T_APPNAME = "appName";
    private static final String T_APPVERSION = "appVersion";
    /**
     * This is stored as a String under the key "password".
     */
    private static final String T_PASSWORD = "password";
    private static final String T_SIGPICTYPE = "sigPicType";
    private static final String T_CHECKMSG = "checkMsg";
    private static final String T_CGIMSG = "cgiMsg";

    public RemoteData$RegArgs() {
    }

    public RemoteData$RegArgs(Bundle bundle) {
        super(bundle);
    }

    public String getNameAccount() {
        return data.getString(T_NAMEACCOUNT);
    }

    public void setNameAccount(String value) {
        data.putString(T_NAMEACCOUNT, value);
    }

    /**
     * Reads 0 when no app id was stored.
     */
    public long getAppId() {
        return data.getLong(T_APPID);
    }

    public void setAppId(long value) {
        data.putLong(T_APPID, value);
    }

    /**
     * Action and type are ints and read 0 when unset.
     */
    public int getAction() {
        return data.getInt(T_ACTION);
    }

    public void setAction(int value) {
        data.putInt(T_ACTION, value);
    }

    public int getType() {
        return data.getInt(T_TYPE);
    }

    public void setType(int value) {
        data.putInt(T_TYPE, value);
    }

    public String getMobile() {
        return data.getString(T_MOBILE);
    }

    public void setMobile(String value) {
        data.putString(T_MOBILE, value);
    }

    public String getAppName() {
        return data.getString(T_APPNAME);
    }

    public void setAppName(String value) {
        data.putString(T_APPNAME, value);
    }

    public String getAppVersion() {
        return data.getString(T_APPVERSION);
    }

    public void setAppVersion(String value) {
        data.putString(T_APPVERSION, value);
    }

    /**
     * Country and language are stored as ints, not strings, and read 0 when unset.
     */
    public int getCountry() {
        return data.getInt(T_COUNTRY);
    }

    public void setCountry(int value) {
        data.putInt(T_COUNTRY, value);
    }

    public int getLanguage() {
        return data.getInt(T_LANGUAGE);
    }

    public void setLanguage(int value) {
        data.putInt(T_LANGUAGE, value);
    }

    /**
     * Reads 0 when no picture type was stored.
     */
    public int getSigPicType() {
        return data.getInt(T_SIGPICTYPE);
    }

    public void setSigPicType(int value) {
        data.putInt(T_SIGPICTYPE, value);
    }

    /**
     * Both message fields return null when unset.
     */
    public String getCheckMsg() {
        return data.getString(T_CHECKMSG);
    }

    public void setCheckMsg(String value) {
        data.putString(T_CHECKMSG, value);
    }

    public String getCgiMsg() {
        return data.getString(T_CGIMSG);
    }

    public void setCgiMsg(String value) {
        data.putString(T_CGIMSG, value);
    }

    public String getPassword() {
        return data.getString(T_PASSWORD);
    }

    public void setPassword(String value) {
        data.putString(T_PASSWORD, value);
    }
}
