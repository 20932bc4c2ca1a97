/*
 * Defines the request and result records exchanged by this package. Each record keeps all of its
 * fields as entries in one Android Bundle under fixed string keys, so toBundle can hand the record
 * over as a Bundle and the matching Bundle constructor can rebuild it. Typed setters write entries
 * and typed getters read them back. An entry that was never written reads as the Bundle default: 0
 * for numbers, false for booleans, null for strings, arrays, lists and parcelables. The abstract
 * base owns the Bundle, a generic "def.value" slot and a local extra object; every nested class
 * only adds key constants and accessors over that shared Bundle.
 */
package com.tencent.wns.ipc;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every record; subclasses add no instance state of their own, so the Bundle held here is
 * the record's whole transferable content.
 */
public abstract class RemoteData {

    /**
     * Created with this class's loader so Parcelable values put here by accessors, such as
     * A2Ticket or AccountInfo, can be resolved when the Bundle is read back; getClass() gives the
     * concrete subclass, whose loader is used.
     */
    protected Bundle data = new Bundle(getClass().getClassLoader());

    /**
     * Held only in this Java object and never written into data, so it does not survive toBundle
     * and a rebuild; a record rebuilt from a Bundle starts with extra null.
     */
    private Object extra;

    /**
     * Leaves data empty, so every getter returns its Bundle default until a setter or fromBundle
     * fills it.
     */
    public RemoteData() {
    }

    /**
     * Used by every subclass Bundle constructor to rebuild a record from a Bundle produced by
     * toBundle on the sending side.
     */
    public RemoteData(Bundle bundle) {
        this();
        // The incoming Bundle gets this class's loader before its entries are copied, because that
        // is the loader used to resolve Parcelable and Serializable entries; without it, reading
        // an A2Ticket or AccountInfo entry could fail to find the class.
        bundle.setClassLoader(getClass().getClassLoader());
        // Copies entries instead of adopting the Bundle, so later setters on this record do not
        // write into the caller's Bundle; it is a virtual call, and a subclass override would run
        // from this constructor.
        fromBundle(bundle);
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Merges rather than replaces: a key present in both keeps the incoming value, and keys only
     * already in data stay; for example data {action=1, appId=5} merged with {action=2} gives
     * {action=2, appId=5}.
     */
    public void fromBundle(Bundle bundle) {
        data.putAll(bundle);
    }

    /**
     * Returns the live Bundle, not a copy, so a caller who edits the returned Bundle edits this
     * record, and later setters show up in a Bundle already handed out.
     */
    public Bundle toBundle() {
        return data;
    }

    /**
     * Reads the generic slot shared by all subclasses; returns null if setValue was never called
     * or the entry is not Serializable.
     */
    public Serializable getValue() {
        return data.getSerializable("def.value");
    }

    /**
     * Writes under the "def.value" key in the same Bundle as the typed fields, so a subclass must
     * not use that key string for one of its own fields.
     */
    public void setValue(Serializable value) {
        data.putSerializable("def.value", value);
    }

    /**
     * Prints the concrete class's simple name and the Bundle's own text, e.g. "LogoutResult."
     * followed by the Bundle's form; several subclasses override this with their own format.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "." + data.toString();
    }

    /**
     * 认证参数
     */
    public static final class AuthArgs extends RemoteData {

        /**
         * Every key string here is the entry name inside the Bundle, so both sides must use the
         * same string; changing one would make the receiver read the default for that field.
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
         * The stored key is spelled "expireTtime" and must stay that way for getExpireTime and
         * setExpireTime to match whatever Bundle the other side sends.
         */
        private static final String T_EXPIRE_TIME = "expireTtime";
        private static final String T_OPENID = "openid";
        /**
         * Empty record, filled field by field with setters.
         */
        public AuthArgs() {
        }

        /**
         * Sets the six account, action, payload and app id fields; loginType, busiBuff, authType,
         * token, code, openid, expire time and domain are left unset and read as 0 or null.
         */
        public AuthArgs(String nameAccount, int action, byte[] data, long srcAppId, long appId, long subAppId) {
            setNameAccount(nameAccount);
            setAction(action);
            setData(data);
            setSrcAppId(srcAppId);
            setAppId(appId);
            setSubAppId(subAppId);
        }

        /**
         * Same as the six-argument form plus loginType, which otherwise reads as 0.
         */
        public AuthArgs(String nameAccount, int action, byte[] data, long srcAppId, long appId, long subAppId, int loginType) {
            setNameAccount(nameAccount);
            setAction(action);
            setData(data);
            setSrcAppId(srcAppId);
            setAppId(appId);
            setSubAppId(subAppId);
            setLoginType(loginType);
        }

        /**
         * Rebuilds the record from a Bundle through the base constructor.
         */
        public AuthArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Sets the code, token, openid, expire time and login type fields; nameAccount, action,
         * data and the three app ids stay unset, so getAction and the id getters return 0 and
         * getData returns null.
         */
        public AuthArgs(String code, String token, String openId, long expireTtime, int loginType) {
            setCode(code);;
            setToken(token);
            setOpenId(openId);
            setExpireTime(expireTtime);
            setLoginType(loginType);
        }

        /**
         * Returns null until setBusiBuff is called; the array is stored as given, not copied by
         * this code.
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
         * Returns 0 when no action was set, so a caller cannot tell "unset" from an explicit 0.
         */
        public int getAction() {
            return data.getInt(T_ACTION);
        }

        public void setAction(int value) {
            data.putInt(T_ACTION, value);
        }

        /**
         * Reads the entry keyed "data", which lives inside the Bundle field that is also named
         * data; it is just one entry, not the Bundle itself.
         */
        public byte[] getData() {
            return data.getByteArray(T_DATA);
        }

        public void setData(byte[] value) {
            data.putByteArray(T_DATA, value);
        }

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
         * Uses key "loginType"; LoginArgs stores its login type under "login.type", so a Bundle
         * written by one of these classes does not fill the other's login type.
         */
        public void setLoginType(int loginType) {
            data.putInt(T_LOGIN_TYPE, loginType);
        }

        public int getLoginType() {
            return data.getInt(T_LOGIN_TYPE);
        }

        /**
         * No constructor sets this field; it is 0 unless setAuthType was called.
         */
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
         * Returns 0 when unset; the unit of the value is whatever the caller stored, as nothing
         * here converts it.
         */
        public long getExpireTime() {
            return data.getLong(T_EXPIRE_TIME);
        }

        public void setExpireTime(long expireTtime) {
            data.putLong(T_EXPIRE_TIME, expireTtime);
        }

        /**
         * Stores the list under "domain"; passing null stores a null entry, and getDomain then
         * returns null.
         */
        public void setDomain(ArrayList<String> domain)
        {
            data.putStringArrayList(T_DOMAIN, domain);
        }
        /**
         * Returns null when no domain list was set, so callers must check before iterating.
         */
        public ArrayList<String> getDomain()
        {
            return  data.getStringArrayList(T_DOMAIN);
        }
    }

    /**
     * 认证结果
     */
    public static final class AuthResult extends RemoteData {

        /**
         * Key names here repeat some used by AuthArgs, which is harmless because each record has
         * its own Bundle.
         */
        private static final String T_RESULTCODE = "resultCode";
        private static final String T_TICKET = "ticket";
        private static final String T_ACCOUNTINFO = "accountInfo";
        private static final String T_VERIFYCODE = "verifyCode";
        private static final String T_ERRORMESSAGE = "errorMessage";
        private static final String T_BIZBUFFER = "bizBuffer";

        public AuthResult() {
        }

        public AuthResult(Bundle bundle) {
            super(bundle);
        }

        public int getResultCode() {
            return data.getInt(T_RESULTCODE);
        }

        public void setResultCode(int value) {
            data.putInt(T_RESULTCODE, value);
        }

        /**
         * Returns null if no ticket was stored; reading it back after a rebuild depends on the
         * class loader set in the base constructor.
         */
        public A2Ticket getTicket() {
            return data.getParcelable(T_TICKET);
        }

        public void setTicket(A2Ticket value) {
            data.putParcelable(T_TICKET, value);
        }

        /**
         * Returns null when no account info was stored.
         */
        public AccountInfo getAccountInfo() {
            return data.getParcelable(T_ACCOUNTINFO);
        }

        public void setAccountInfo(AccountInfo info) {
            data.putParcelable(T_ACCOUNTINFO, info);
        }

        /**
         * Returns null unless setVerifyCode was called.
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
         * Returns null when no business buffer was stored.
         */
        public byte[] getBizBuffer() {
            return data.getByteArray(T_BIZBUFFER);
        }

        public void setBizBuffer(byte[] buffer) {
            data.putByteArray(T_BIZBUFFER, buffer);
        }
    }

    /**
     * 登录参数
     */
    public static final class LoginArgs extends RemoteData {

        /**
         * These keys use dotted names such as "login.type", unlike the other records, so they only
         * match Bundles written by LoginArgs itself.
         */
        private static final String T_NAMEACCOUNT = "nameAccount";
        private static final String T_LOGIN_TYPE = "login.type";
        private static final String T_LOGIN_NEED_ACC = "login.accountinfo";
        private static final String T_PUSHFLAG = "push.flag";
        private static final String T_PUSHENABLE = "push.enable";
        private static final String T_GUEST = "guest";
        /**
         * Stored as a String, unlike the long uin used by LogoutArgs and RegResult.
         */
        private static final String T_UID = "uid"; // ext

        public LoginArgs() {
        }

        public LoginArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Returns null when no account name was set.
         */
        public String getNameAccount() {
            return data.getString(T_NAMEACCOUNT);
        }

        public void setNameAccount(String value) {
            data.putString(T_NAMEACCOUNT, value);
        }

        public String getUid() {
            return data.getString(T_UID);
        }

        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }

        /**
         * Returns false when never set.
         */
        public boolean isNeedAcc() {
            return data.getBoolean(T_LOGIN_NEED_ACC);
        }

        public void setNeedAcc(boolean value) {
            data.putBoolean(T_LOGIN_NEED_ACC, value);
        }

        /**
         * Returns false when never set.
         */
        public boolean isGuest() {
            return data.getBoolean(T_GUEST);
        }

        public void setGuest(boolean value) {
            data.putBoolean(T_GUEST, value);
        }

        /**
         * Returns false when never set.
         */
        public boolean isPushEnabled() {
            return data.getBoolean(T_PUSHENABLE);
        }

        public void setPushEnabled(boolean value) {
            data.putBoolean(T_PUSHENABLE, value);
        }

        /**
         * Returns 0 when unset; read under "push.flag", separate from the push-enable boolean.
         */
        public int getPushflag() {
            return data.getInt(T_PUSHFLAG);
        }

        public void setPushFlag(int value) {
            data.putInt(T_PUSHFLAG, value);
        }

        /**
         * Writes "login.type", the key getLoginType reads; AuthArgs and RegGidArgs use
         * "loginType".
         */
        public void setLoginType(int loginType) {
            data.putInt(T_LOGIN_TYPE, loginType);
        }

        public int getLoginType() {
            return data.getInt(T_LOGIN_TYPE);
        }
    }

    /**
     * 登录结果
     */
    public static final class LoginResult extends RemoteData {

        /**
         * Only three fields: result code, account info and error message.
         */
        private static final String T_RESULTCODE = "resultCode";

        private static final String T_ACCOUNTINFO = "accountInfo";
        /**
         * Read by getErrMsg, which returns null when unset.
         */
        private static final String T_ERR_MSG = "errMsg"; //ext

        /**
         * Sets only the result code, so getAccountInfo and getErrMsg return null.
         */
        public LoginResult(int resultCode) {
            setResultCode(resultCode);
        }

        /**
         * Passes "" as the message, so getErrMsg returns an empty string here, not null as it
         * would after the one-argument form.
         */
        public LoginResult(int resultCode, AccountInfo info) {
            this(resultCode, info, "");
        }

        /**
         * Writes all three fields, including null values if given; a null info or message is
         * stored as a null entry.
         */
        public LoginResult(int resultCode, AccountInfo info, String errMsg) {
            setResultCode(resultCode);
            setAccountInfo(info);
            setErrMsg(errMsg);
        }

        public LoginResult() {
        }

        public LoginResult(Bundle bundle) {
            super(bundle);
        }

        public int getResultCode() {
            return data.getInt(T_RESULTCODE);
        }

        public void setResultCode(int value) {
            data.putInt(T_RESULTCODE, value);
        }

        /**
         * Returns null when no account info was stored, as after the one-argument constructor.
         */
        public AccountInfo getAccountInfo() {
            return data.getParcelable(T_ACCOUNTINFO);
        }

        public void setAccountInfo(AccountInfo info) {
            data.putParcelable(T_ACCOUNTINFO, info);
        }

        /**
         * Returns null after LoginResult(int) or the no-arg form, and "" after LoginResult(int,
         * AccountInfo).
         */
        public String getErrMsg() {
            return data.getString(T_ERR_MSG);
        }

        public void setErrMsg(String errMsg) {
            data.putString(T_ERR_MSG, errMsg);
        }
    }

    /**
     * 登出参数
     */
    public static final class LogoutArgs extends RemoteData {

        /**
         * Four keys: a numeric uin, an account name and two flags.
         */
        private static final String T_UIN = "uin";
        private static final String T_NAMEACCOUNT = "nameAccount";
        private static final String T_TELLSERVER = "tellServer";
        private static final String T_EXCEPTMODE = "exceptMode";

        public LogoutArgs() {
        }

        public LogoutArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Fills all four fields in one step; with the other constructors each reads as 0, null or
         * false until set.
         */
        public LogoutArgs(long uin, String nameAccount, boolean tellServer, boolean exceptMode) {
            setUin(uin);
            setNameAccount(nameAccount);
            setTellServer(tellServer);
            setExceptMode(exceptMode);
        }

        /**
         * Returns 0 when unset.
         */
        public long getUin() {
            return data.getLong(T_UIN);
        }

        public void setUin(long value) {
            data.putLong(T_UIN, value);
        }

        public String getNameAccount() {
            return data.getString(T_NAMEACCOUNT);
        }

        public void setNameAccount(String value) {
            data.putString(T_NAMEACCOUNT, value);
        }

        /**
         * Returns false when unset.
         */
        public boolean isTellServer() {
            return data.getBoolean(T_TELLSERVER);
        }

        public void setTellServer(boolean value) {
            data.putBoolean(T_TELLSERVER, value);
        }

        /**
         * Returns false when unset.
         */
        public boolean isExceptMode() {
            return data.getBoolean(T_EXCEPTMODE);
        }

        public void setExceptMode(boolean value) {
            data.putBoolean(T_EXCEPTMODE, value);
        }
    }

    /**
     * 登出结果
     */
    public static final class LogoutResult extends RemoteData {

        /**
         * Holds only a result code.
         */
        private static final String T_RESULTCODE = "resultCode";

        public LogoutResult() {
        }

        public LogoutResult(Bundle bundle) {
            super(bundle);
        }

        /**
         * Returns 0 when unset, so 0 is also what a record with no stored code reports.
         */
        public int getResultCode() {
            return data.getInt(T_RESULTCODE);
        }

        public void setResultCode(int value) {
            data.putInt(T_RESULTCODE, value);
        }
    }

    /**
     * oauth认证结果
     */
    public static final class OAuthResult extends RemoteData {

        /**
         * Shares several key names with AuthResult and adds a separate business result code and a
         * parcelable extra.
         */
        private static final String T_RESULTCODE = "resultCode";
        private static final String T_BIZ_RESULTCODE = "bizResultCode";
        private static final String T_TICKET = "ticket";
        private static final String T_ACCOUNTINFO = "accountInfo";
        private static final String T_ERRORMESSAGE = "errorMessage";
        private static final String T_BIZBUFFER = "bizBuffer";
        /**
         * The "Extra" entry travels in the Bundle, unlike the base class's extra field, which
         * stays local to this object.
         */
        private static final String T_EXTRA = "Extra";

        public OAuthResult() {
        }

        public OAuthResult(Bundle bundle) {
            super(bundle);
        }

        public int getResultCode() {
            return data.getInt(T_RESULTCODE);
        }

        public void setResultCode(int value) {
            data.putInt(T_RESULTCODE, value);
        }

        /**
         * Kept apart from getResultCode; both read 0 when never set.
         */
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
         * Returns null when nothing was stored; the Parcelable's class must be reachable by the
         * Bundle's class loader when read after a rebuild.
         */
        public Parcelable getExtraObj() {
            return data.getParcelable(T_EXTRA);
        }

        public void setExtraObj(Parcelable value) {
            data.putParcelable(T_EXTRA, value);
        }

        /**
         * Returns null when no business buffer was stored.
         */
        public byte[] getBizBuffer() {
            return data.getByteArray(T_BIZBUFFER);
        }

        public void setBizBuffer(byte[] buffer) {
            data.putByteArray(T_BIZBUFFER, buffer);
        }
    }

    /**
     * 注册参数
     */
    public static final class RegArgs extends RemoteData {

        /**
         * Plain key names; every field is optional and reads as 0 or null until set.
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
        private static final String T_PASSWORD = "password";
        private static final String T_SIGPICTYPE = "sigPicType";
        private static final String T_CHECKMSG = "checkMsg";
        private static final String T_CGIMSG = "cgiMsg";

        public RegArgs() {
        }

        public RegArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Returns null when unset.
         */
        public String getNameAccount() {
            return data.getString(T_NAMEACCOUNT);
        }

        public void setNameAccount(String value) {
            data.putString(T_NAMEACCOUNT, value);
        }

        /**
         * Stored as a long, matching AuthArgs and StatePassArgs.
         */
        public long getAppId() {
            return data.getLong(T_APPID);
        }

        public void setAppId(long value) {
            data.putLong(T_APPID, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getAction() {
            return data.getInt(T_ACTION);
        }

        public void setAction(int value) {
            data.putInt(T_ACTION, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getType() {
            return data.getInt(T_TYPE);
        }

        public void setType(int value) {
            data.putInt(T_TYPE, value);
        }

        /**
         * Returns null when unset.
         */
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
         * Stored as an int code, not as a string.
         */
        public int getCountry() {
            return data.getInt(T_COUNTRY);
        }

        public void setCountry(int value) {
            data.putInt(T_COUNTRY, value);
        }

        /**
         * Stored as an int code, like the country field.
         */
        public int getLanguage() {
            return data.getInt(T_LANGUAGE);
        }

        public void setLanguage(int value) {
            data.putInt(T_LANGUAGE, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getSigPicType() {
            return data.getInt(T_SIGPICTYPE);
        }

        public void setSigPicType(int value) {
            data.putInt(T_SIGPICTYPE, value);
        }

        /**
         * Returns null when unset.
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

        /**
         * Stored as a plain String entry and returned as stored.
         */
        public String getPassword() {
            return data.getString(T_PASSWORD);
        }

        public void setPassword(String value) {
            data.putString(T_PASSWORD, value);
        }
    }

    /**
     * 注册gid参数
     */
    public static final class RegGidArgs extends RemoteData {

        /**
         * Keys for the gid registration request; loginType uses the "loginType" spelling like
         * AuthArgs.
         */
        private static final String T_NAMEACCOUNT = "nameAccount";
        private static final String T_ACTION = "action";
        private static final String T_LOGIN_TYPE = "loginType";
        private static final String T_COMMAND = "command";
        private static final String T_BUSIDATA = "busiData";

        public RegGidArgs() {
        }

        public RegGidArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Replaces the base form with an empty string, so logging this record shows none of its
         * fields.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("");
            return builder.toString();
        }

        public void setLoginType(int loginType) {
            data.putInt(T_LOGIN_TYPE, loginType);
        }

        /**
         * Returns 0 when unset.
         */
        public int getLoginType() {
            return data.getInt(T_LOGIN_TYPE);
        }

        /**
         * Returns null when unset.
         */
        public String getCommand() {
            return data.getString(T_COMMAND);
        }

        public void setCommand(String value) {
            data.putString(T_COMMAND, value);
        }

        /**
         * Returns null until setBusiData is called.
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
         * Returns 0 when unset.
         */
        public int getAction() {
            return data.getInt(T_ACTION);
        }

        public void setAction(int value) {
            data.putInt(T_ACTION, value);
        }
    }

    /**
     * 注册gid返回
     */
    public static final class RegGidResult extends RemoteData {

        /**
         * Result of a gid registration; hasError is stored as an int, not a boolean.
         */
        private static final String T_WNSCODE = "wnsCode";
        private static final String T_BIZCODE = "bizCode";
        private static final String T_BIZMSG = "bizMsg";
        private static final String T_BIZBUFFER = "bizBuffer";
        private static final String T_HASERROR = "hasError";

        public RegGidResult() {
        }

        public RegGidResult(Bundle bundle) {
            super(bundle);
        }

        /**
         * Returns an empty string, as RegGidArgs does, so its codes and message never appear in
         * logs through toString.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("");
            return builder.toString();
        }

        /**
         * Returns 0 when unset.
         */
        public int getWnsCode() {
            return data.getInt(T_WNSCODE);
        }

        public void setWnsCode(int value) {
            data.putInt(T_WNSCODE, value);
        }

        /**
         * Returns 0 when unset.
         */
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
         * Returns null when unset.
         */
        public byte[] getBizBuffer() {
            return data.getByteArray(T_BIZBUFFER);
        }

        public void setBizBuffer(byte[] value) {
            data.putByteArray(T_BIZBUFFER, value);
        }

        /**
         * Returns the stored int, 0 when never set; callers compare it as a number rather than a
         * boolean.
         */
        public int hasError() {
            return data.getInt(T_HASERROR);
        }

        public void setHasError(int value) {
            data.putInt(T_HASERROR, value);
        }
    }

    /**
     * 注册回调结果
     */
    public static final class RegResult extends RemoteData {

        /**
         * Twelve keys, all written by the full constructor; note that the return code is stored
         * under "errCode".
         */
        private static final String T_ACTION = "action";
        /**
         * getRetCode and setRetCode read and write this key, so the field called retCode in code
         * is "errCode" inside the Bundle.
         */
        private static final String T_ERRCODE = "errCode";
        private static final String T_HASERROR = "hasError";
        private static final String T_TYPE = "type";
        private static final String T_MSG = "msg";
        private static final String T_NEXTCHKTIME = "nextChkTime";
        private static final String T_TOTALTIME = "totalTime";
        private static final String T_UIN = "uin";
        private static final String T_SUPERSIG = "superSig";
        private static final String T_MOBILE = "mobile";
        private static final String T_URL = "url";
        private static final String T_PIC = "pic";

        public RegResult() {
        }

        public RegResult(Bundle bundle) {
            super(bundle);
        }

        /**
         * Writes every field, including nulls for the string and array arguments; retCode goes to
         * "errCode", and the argument order differs from the setter order, so hasError comes
         * before retCode here.
         */
        public RegResult(int action, int hasError, int retCode, int type,
                String msg, int nextCheckTime, int totalTm,
                long uin, byte[] superSig, String mobile, String url, byte[] pic) {
            setAction(action);
            setRetCode(retCode);
            setHasError(hasError);
            setType(type);
            setMsg(msg);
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

        /**
         * Reads "errCode"; returns 0 when unset.
         */
        public int getRetCode() {
            return data.getInt(T_ERRCODE);
        }

        public void setRetCode(int value) {
            data.putInt(T_ERRCODE, value);
        }

        /**
         * Int flag, 0 when unset.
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

        /**
         * Returns null when unset.
         */
        public String getMsg() {
            return data.getString(T_MSG);
        }

        public void setMsg(String value) {
            data.putString(T_MSG, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getNextChkTime() {
            return data.getInt(T_NEXTCHKTIME);
        }

        public void setNextChkTime(int value) {
            data.putInt(T_NEXTCHKTIME, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getTotalTime() {
            return data.getInt(T_TOTALTIME);
        }

        public void setTotalTime(int value) {
            data.putInt(T_TOTALTIME, value);
        }

        /**
         * Returns 0 when unset.
         */
        public long getUin() {
            return data.getLong(T_UIN);
        }

        public void setUin(long value) {
            data.putLong(T_UIN, value);
        }

        /**
         * Returns null when unset.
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
         * Returns null when unset.
         */
        public String getUrl() {
            return data.getString(T_URL);
        }

        public void setUrl(String value) {
            data.putString(T_URL, value);
        }

        /**
         * Returns null when unset.
         */
        public byte[] getPic() {
            return data.getByteArray(T_PIC);
        }

        public void setPic(byte[] value) {
            data.putByteArray(T_PIC, value);
        }
    }

    /**
     * 日志导出
     */
    public static final class ReportLogArgs extends RemoteData {

        /**
         * Log-report request; the extern map is not stored as a map but as two parallel string
         * lists under the two keys below.
         */
        private static final String T_ACCOUNTUIN = "accountUin";
        private static final String T_TITLE = "title";
        private static final String T_CONTENT = "content";
        private static final String T_STARTTIME = "starttime";
        private static final String T_ENDTIME = "endtime";
        private static final String T_UID = "uid";
        private static final String T_CATEGORY = "category";
        private static final String T_INFO = "info";
        //额外的上报信息，kv型字符串
        private static final String T_EXTERNMAPKEY = "externMapKey";
        /**
         * Entry i of the value list belongs to entry i of the key list; setExternMap writes both
         * lists together and getExternMap rejects them if their sizes differ.
         */
        private static final String T_EXTERNMAPVALUE = "externMapValue";

        public ReportLogArgs() {
        }

        public ReportLogArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Shows only uin, title, content and the two times; uid, category, info and the extern map
         * are left out.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("ReportLogArgs [");
            builder.append("uin=").append(getAccountUin());
            builder.append(", title=").append(getTitle());
            builder.append(", content=").append(getContent());
            builder.append(", starttime=").append(getStartTime());
            builder.append(", endtime=").append(getEndTime());
            builder.append("]");
            return builder.toString();
        }

        /**
         * Returns 0 when unset.
         */
        public long getAccountUin() {
            return data.getLong(T_ACCOUNTUIN);
        }

        public void setAccountUin(long value) {
            data.putLong(T_ACCOUNTUIN, value);
        }

        /**
         * Returns null when unset.
         */
        public String getTitle() {
            return data.getString(T_TITLE);
        }

        public void setTitle(String value) {
            data.putString(T_TITLE, value);
        }

        public String getContent() {
            return data.getString(T_CONTENT);
        }

        public void setContent(String value) {
            data.putString(T_CONTENT, value);
        }

        /**
         * Returns 0 when unset; the unit is whatever the caller stored.
         */
        public long getStartTime() {
            return data.getLong(T_STARTTIME);
        }

        public void setStartTime(long value) {
            data.putLong(T_STARTTIME, value);
        }

        /**
         * Returns 0 when unset.
         */
        public long getEndTime() {
            return data.getLong(T_ENDTIME);
        }

        public void setEndTime(long value) {
            data.putLong(T_ENDTIME, value);
        }

        /**
         * Returns null when unset.
         */
        public String getUid() {
            return data.getString(T_UID);
        }

        public void setUid(String value) {
            data.putString(T_UID, value);
        }

        /**
         * Returns null when unset.
         */
        public String getCategory() {
            return data.getString(T_CATEGORY);
        }

        public void setCategory(String value) {
            data.putString(T_CATEGORY, value);
        }

        /**
         * Returns null when unset.
         */
        public String getInfo() {
            return data.getString(T_INFO);
        }

        public void setInfo(String value) {
            data.putString(T_INFO, value);
        }

        /**
         * Splits the map into two index-aligned lists. It only ever writes; it never removes a map
         * stored earlier.
         */
        public void setExternMap(HashMap<String, String> externMap) {
            // A null or empty map returns at once, leaving any lists stored by an earlier call in
            // place.
            if (externMap == null || externMap.isEmpty()) {
                return;
            }
            ArrayList<String> key = new ArrayList<String>();
            ArrayList<String> value = new ArrayList<String>();
            for (Map.Entry<String, String> map : externMap.entrySet()) {
                String mapKey = map.getKey();
                String mapValue = map.getValue();
                // Pairs with a null or empty key or value are dropped; for example {a=1, b="",
                // c=3} keeps keys [a, c] and values [1, 3] in the map's iteration order.
                if (TextUtils.isEmpty(mapKey) || TextUtils.isEmpty(mapValue)) {
                    continue;
                }
                key.add(mapKey);
                value.add(mapValue);
            }
            // If every pair was dropped nothing is written, so an earlier stored map survives;
            // otherwise both lists are replaced together.
            if (!key.isEmpty() && key.size() == value.size()) {
                data.putStringArrayList(T_EXTERNMAPKEY, key);
                data.putStringArrayList(T_EXTERNMAPVALUE, value);
            }
        }

        /**
         * Always returns a new map, never null; it is empty when no extern map was stored.
         */
        public HashMap<String, String> getExternMap() {
            HashMap<String, String> map = new HashMap<String, String>();
            ArrayList<String> key = data.getStringArrayList(T_EXTERNMAPKEY);
            ArrayList<String> value = data.getStringArrayList(T_EXTERNMAPVALUE);

            // If either list is missing or their sizes differ, the map stays empty instead of
            // pairing entries wrongly.
            if (key != null && value != null && key.size() == value.size()) {
                final int size = key.size();
                for (int i = 0; i < size; i++) {
                    // If the same key appears twice in the key list, the later index wins, because
                    // put replaces the earlier value.
                    map.put(key.get(i), value.get(i));
                }
            }
            return map;
        }
    }

    /**
     * 状态接收开关参数
     */
    public static final class StatePassArgs extends RemoteData {

        /**
         * Request for switching state receiving; the code field is a String here, unlike the int
         * codes elsewhere.
         */
        private static final String T_NAMEACCOUNT = "nameAccount";
        private static final String T_APPID = "appId";
        private static final String T_ACTION = "action";
        private static final String T_CLOSE = "close";
        private static final String T_CODE = "code";
        private static final String T_VERSION = "version";

        public StatePassArgs() {
        }

        public StatePassArgs(Bundle bundle) {
            super(bundle);
        }

        public String getNameAccount() {
            return data.getString(T_NAMEACCOUNT);
        }

        public void setNameAccount(String value) {
            data.putString(T_NAMEACCOUNT, value);
        }

        /**
         * Returns 0 when unset.
         */
        public long getAppId() {
            return data.getLong(T_APPID);
        }

        public void setAppId(long value) {
            data.putLong(T_APPID, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getAction() {
            return data.getInt(T_ACTION);
        }

        public void setAction(int value) {
            data.putInt(T_ACTION, value);
        }

        /**
         * Returns false when unset.
         */
        public boolean isClose() {
            return data.getBoolean(T_CLOSE);
        }

        public void setClose(boolean value) {
            data.putBoolean(T_CLOSE, value);
        }

        /**
         * Returns null when unset.
         */
        public String getCode() {
            return data.getString(T_CODE);
        }

        public void setCode(String value) {
            data.putString(T_CODE, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getVersion() {
            return data.getInt(T_VERSION);
        }

        public void setVersion(int value) {
            data.putInt(T_VERSION, value);
        }
    }

    /**
     * 状态接口开关结果
     */
    public static final class StatePassResult extends RemoteData {

        /**
         * Result of the state switch; appName and errMsg are stored as byte arrays, not Strings.
         */
        private static final String T_ACTION = "action";
        private static final String T_USERACCOUNT = "userAccount";
        private static final String T_APPNAME = "appName";
        private static final String T_ERRMSG = "errMsg";
        private static final String T_RESULTCODE = "resultCode";

        public StatePassResult() {
        }

        public StatePassResult(Bundle bundle) {
            super(bundle);
        }

        /**
         * Writes all five fields; a null userAccount or null arrays are stored as null entries.
         */
        public StatePassResult(int action, String userAccount,
                byte[] appName, byte[] errMsg, int result) {
            setAction(action);
            setUserAccount(userAccount);
            setAppName(appName);
            setErrMsg(errMsg);
            setResultCode(result);
        }

        /**
         * Returns 0 when unset.
         */
        public int getAction() {
            return data.getInt(T_ACTION);
        }

        public void setAction(int value) {
            data.putInt(T_ACTION, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getResultCode() {
            return data.getInt(T_RESULTCODE);
        }

        public void setResultCode(int value) {
            data.putInt(T_RESULTCODE, value);
        }

        /**
         * Returns null when unset.
         */
        public String getUserAccount() {
            return data.getString(T_USERACCOUNT);
        }

        public void setUserAccount(String value) {
            data.putString(T_USERACCOUNT, value);
        }

        /**
         * Returns the raw bytes as stored; any decoding to text is left to the caller.
         */
        public byte[] getAppName() {
            return data.getByteArray(T_APPNAME);
        }

        public void setAppName(byte[] value) {
            data.putByteArray(T_APPNAME, value);
        }

        /**
         * Returns raw bytes, null when unset.
         */
        public byte[] getErrMsg() {
            return data.getByteArray(T_ERRMSG);
        }

        public void setErrMsg(byte[] value) {
            data.putByteArray(T_ERRMSG, value);
        }
    }

    /**
     * 传输参数
     */
    public static final class TransferArgs extends RemoteData {

        /**
         * Transfer request; priority is stored as a byte and uid as a String, next to a numeric
         * account uin.
         */
        private static final String T_ACCOUNTUIN = "accountUin";
        private static final String T_COMMAND = "command";
        private static final String T_NEEDCOMPRESS = "needCompress";
        private static final String T_TIMEOUT = "timeout";
        private static final String T_RETRYFLAG = "retryFlag";
        private static final String T_RETRYCOUNT = "retryCount";
        private static final String T_RETRYPKGID = "retryPkgId";
        private static final String T_TLVFLAG = "tlvFlag";
        private static final String T_BUSIDATA = "busiData";
        private static final String T_PRIORITY = "priority";
        private static final String T_UID = "uid";

        public TransferArgs() {
        }

        public TransferArgs(Bundle bundle) {
            super(bundle);
        }

        /**
         * Prints the control fields but only whether business data is present, so payload bytes
         * never reach the log; uid is not printed.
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
            // Prints true or false for presence, never the data length or content.
            builder.append(", bizData=").append(getBusiData() != null);
            builder.append("]");
            return builder.toString();
        }

        /**
         * Returns 0 when unset.
         */
        public long getAccountUin() {
            return data.getLong(T_ACCOUNTUIN);
        }

        public void setAccountUin(long value) {
            data.putLong(T_ACCOUNTUIN, value);
        }

        /**
         * Returns null when unset.
         */
        public String getCommand() {
            return data.getString(T_COMMAND);
        }

        public void setCommand(String value) {
            data.putString(T_COMMAND, value);
        }

        /**
         * Returns false when unset.
         */
        public boolean isNeedCompress() {
            return data.getBoolean(T_NEEDCOMPRESS);
        }

        public void setNeedCompress(boolean value) {
            data.putBoolean(T_NEEDCOMPRESS, value);
        }

        /**
         * Returns 0 when unset; the unit is whatever the caller stored, as nothing here converts
         * it.
         */
        public int getTimeout() {
            return data.getInt(T_TIMEOUT);
        }

        public void setTimeout(int value) {
            data.putInt(T_TIMEOUT, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getRetryFlag() {
            return data.getInt(T_RETRYFLAG);
        }

        public void setRetryFlag(int value) {
            data.putInt(T_RETRYFLAG, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getRetryCount() {
            return data.getInt(T_RETRYCOUNT);
        }

        public void setRetryCount(int value) {
            data.putInt(T_RETRYCOUNT, value);
        }

        /**
         * Stored as a long; returns 0 when unset.
         */
        public long getRetryPkgId() {
            return data.getLong(T_RETRYPKGID);
        }

        public void setRetryPkgId(long value) {
            data.putLong(T_RETRYPKGID, value);
        }

        /**
         * Returns false when unset.
         */
        public boolean isTlvFlag() {
            return data.getBoolean(T_TLVFLAG);
        }

        public void setTlvFlag(boolean value) {
            data.putBoolean(T_TLVFLAG, value);
        }

        /**
         * Returns null until setBusiData is called.
         */
        public byte[] getBusiData() {
            return data.getByteArray(T_BUSIDATA);
        }

        public void setBusiData(byte[] value) {
            data.putByteArray(T_BUSIDATA, value);
        }

        /**
         * Stored through putByte and read with getByte, so it stays in the byte range -128 to 127
         * and is 0 when unset.
         */
        public byte getPriority() {
            return data.getByte(T_PRIORITY);
        }

        public void setPriority(byte value) {
            data.putByte(T_PRIORITY, value);
        }

        /**
         * Returns null when unset.
         */
        public String getUid() {
            return data.getString(T_UID);
        }

        public void setUid(String value) {
            data.putString(T_UID, value);
        }
    }

    /**
     * 传输结果
     */
    public static final class TransferResult extends RemoteData {

        /**
         * Transfer result; wnsCode and bizCode are separate codes, and tlv and hasNext are
         * booleans.
         */
        private static final String T_WNSCODE = "wnsCode";
        private static final String T_BIZCODE = "bizCode";
        private static final String T_BIZMSG = "bizMsg";
        private static final String T_BIZBUFFER = "bizBuffer";
        private static final String T_TLV = "tlv";
        private static final String T_HASNEXT = "hasNext";

        public TransferResult() {
        }

        public TransferResult(Bundle bundle) {
            super(bundle);
        }

        /**
         * Prints codes, message and flags, but for the buffer only whether it is present.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("TransferResult [");
            builder.append("wnsCode=").append(getWnsCode());
            builder.append(", bizCode=").append(getBizCode());
            builder.append(", bizMsg=").append(getBizMsg());
            // Shows true or false rather than the buffer bytes.
            builder.append(", bizBuffer=").append(getBizBuffer() != null);
            builder.append(", isTlv=").append(isTlv());
            builder.append(", hasNext=").append(isHasNext());
            builder.append("]");
            return builder.toString();
        }

        /**
         * Returns 0 when unset.
         */
        public int getWnsCode() {
            return data.getInt(T_WNSCODE);
        }

        public void setWnsCode(int value) {
            data.putInt(T_WNSCODE, value);
        }

        /**
         * Returns 0 when unset.
         */
        public int getBizCode() {
            return data.getInt(T_BIZCODE);
        }

        public void setBizCode(int value) {
            data.putInt(T_BIZCODE, value);
        }

        /**
         * Returns null when unset.
         */
        public String getBizMsg() {
            return data.getString(T_BIZMSG);
        }

        public void setBizMsg(String value) {
            data.putString(T_BIZMSG, value);
        }

        /**
         * Returns null when unset.
         */
        public byte[] getBizBuffer() {
            return data.getByteArray(T_BIZBUFFER);
        }

        public void setBizBuffer(byte[] value) {
            data.putByteArray(T_BIZBUFFER, value);
        }

        /**
         * Returns false when unset.
         */
        public boolean isTlv() {
            return data.getBoolean(T_TLV);
        }

        public void setTlv(boolean value) {
            data.putBoolean(T_TLV, value);
        }

        /**
         * Returns false when unset, so a result that never had the flag written reads as having no
         * next part.
         */
        public boolean isHasNext() {
            return data.getBoolean(T_HASNEXT);
        }

        public void setHasNext(boolean value) {
            data.putBoolean(T_HASNEXT, value);
        }
    }
}
