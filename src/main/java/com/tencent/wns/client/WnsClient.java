/*
 * Provides the client-side WNS calls for authentication, registration, login, logout, log upload
 * and service settings. Most calls are thin wrappers: they fill a RemoteData argument object and
 * pass it, with the caller's callback, to an inherited dispatch method such as auth, oauth,
 * regGid, register, statePass, login, logout, reportLog or uploadFile. Settings go out as string
 * key/value pairs through setExtraParams. Debug and free-flow servers are also recorded through
 * setPrivateServer. Request results arrive through the supplied callbacks, and many wrappers log
 * the time spent in their own body with PerfLog.
 */
package com.tencent.wns.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.debug.PerfLog;
import com.tencent.base.util.DataUtils;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.WtFastLoginAccInfo;
import com.tencent.wns.export.EmptyService;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WnsClient extends com.tencent.wns.client.WnsServiceHost implements Const.WtLogin
{
    /**
     * Runs once when the class loads, before any instance exists, and cancels any pending alarm
     * broadcasts for the two fixed alarm actions.
     */
    static
    {
        try {
            final AlarmManager am = (AlarmManager) Global.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                final Intent i1 = new Intent("com.tencent.wns.alarm.MASTER");
                final Intent i2 = new Intent("com.tencent.wns.alarm.SLAVE");
                // A PendingIntent built with the same action, request code 0 and no extras matches
                // one created earlier for that action, so cancelling it removes an alarm that was
                // set with it.
                PendingIntent pi1 = PendingIntent.getBroadcast(Global.getContext(), 0, i1, 0);
                PendingIntent pi2 = PendingIntent.getBroadcast(Global.getContext(), 0, i2, 0);
                am.cancel(pi1);
                am.cancel(pi2);
            }
        } catch (Exception e) {
            // Any failure while reaching the alarm service is only logged, so class loading still
            // completes.
            WnsClientLog.w("WnsBinder", "There's Something Happened, Morgan may Know ... ");
        }
    }

    /**
     * 构造函数，不可直接创建。
     */
    protected WnsClient()
    {
        super();
    }

    /**
     * @param client 客户端信息
     */
    public WnsClient(Client client)
    {
        super(client);
        // The measured cost covers only handing the client to AccessCollector, not the superclass
        // constructor that has already run.
        long begin = System.currentTimeMillis();
        AccessCollector.getInstance().setClient(client);
        long cost = System.currentTimeMillis() - begin;

        PerfLog.w("WnsClient init cost=" + cost);
    }

    // **************************************************************************************************************
    // 常用接口
    // **************************************************************************************************************
    /**
     * OAuth的register接口，主要用于第一次登录时获取后台绑定的QQ号
     * @param openid
     * @param allPara
     * @param command
     * @param callback
     * @param type 登录方式
     */
    public void oAuthRegister(String openid, byte[] allPara, String command,
            RemoteCallback.RegGidCallback callback, int type) {
        // Sends a registration request with action 0, carrying the openid as the account name and
        // the raw parameters as business data.
        RemoteData.RegGidArgs regGidArgs = new RemoteData.RegGidArgs();
        regGidArgs.setCommand(command);
        regGidArgs.setNameAccount(openid);
        regGidArgs.setBusiData(allPara);
        regGidArgs.setAction(0);
        regGidArgs.setLoginType(type);
        regGid(regGidArgs, callback);
    }

    /**
     * OAuth的密码登录模式
     * @param access_token
     * @param callback
     * @param type 登录方式
     */
    public void oAuthPassword(final String access_token, RemoteCallback.OAuthLocalCallback callback, int type){
        // Delegates with no business buffer.
        oAuthPassword(access_token, callback, type, null);
    }

    /**
     * The access token travels in the code field, unlike the openid variant below, which uses the
     * token field.
     */
    public void oAuthPassword(final String access_token, RemoteCallback.OAuthLocalCallback callback, int type, byte[] busiBuff){
        RemoteData.AuthArgs auth = new RemoteData.AuthArgs();
        auth.setCode(access_token);
        auth.setLoginType(type);
        auth.setBusiBuff(busiBuff);
        oauth(auth, callback);
    }

    /**
     * OAuth的免注册登录模式
     * @param openid
     * @param oauthToken
     * @param type 登录方式
     * @param callback
     */
    public void oAuthPassword(String openid, String oauthToken, int type, RemoteCallback.OAuthLocalCallback callback){
        // Sets no code and no business buffer; only the openid, token and login type are filled
        // in.
        RemoteData.AuthArgs auth = new RemoteData.AuthArgs();
        auth.setOpenId(openid);
        auth.setToken(oauthToken);
        auth.setLoginType(type);
        oauth(auth, callback);
    }

    /**
     * 专供QQ互联接入SDK
     * @param openid QQ互联的openid
     * @param oauthToken QQ互联的token
     * @param expiretime QQ互联返回的token有效时间
     * @param callback 回调
     */
    public void oAuthPasswordQQ(String openid, String oauthToken, long expiretime, RemoteCallback.OAuthLocalCallback callback){
        oAuthPasswordQQ(openid, oauthToken, expiretime, callback, null);
    }

    /**
     * Same as the openid/token variant, but it also carries the expiry time and an optional
     * business buffer, and the login type is fixed.
     */
    public void oAuthPasswordQQ(String openid, String oauthToken, long expiretime, RemoteCallback.OAuthLocalCallback callback, byte[] busiBuff){
        RemoteData.AuthArgs auth = new RemoteData.AuthArgs();
        auth.setOpenId(openid);
        auth.setExpireTime(expiretime);
        auth.setToken(oauthToken);
        auth.setLoginType(3); // QQ互联登陆类型就是3
        auth.setBusiBuff(busiBuff);
        oauth(auth, callback);
    }

    /**
     * 配置接入方域名：最多5个
     * 允许一次传入多个域名
     *
     * @param domain    新加入的域名
     */
    @Override
    public void setDomain(ArrayList<String> domain)
    {
        // A list with more than five entries is logged and dropped whole; a list of exactly five
        // still goes through.
        if (domain.size() > 5)
        {
            WnsClientLog.e("WnsClient", "the number of domain names over the limit. domain size = " + domain.size());
            return;
        }

        super.setDomain(domain);
    }

    /**
     * 密码登录鉴权
     *
     * @param username  用户名
     * @param md5Passwd 密码的md5值
     * @param callback  异步结果回调
     */
    public void authPassword(String username, byte[] md5Passwd, RemoteCallback.AuthCallback callback)
    {
        PerfLog.w("authPassword begin from client");

        long begin = System.currentTimeMillis();

        // The argument order is name, action code, credential bytes, then three id values and a
        // trailing int; here the first id is 0, the second WT_APPID and the third the client's app
        // id.
        RemoteData.AuthArgs args = new RemoteData.AuthArgs(username, 100, md5Passwd, 0L, WT_APPID, getClient().getAppId(), 0);
        args.setAuthType(0);
        auth(args, callback);

        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("authPassword cost=" + cost);
    }

    /**
     * 使用密码登录鉴权(该接口明文携带密码,请使用带md5参数的接口)
     *
     * @param username
     * @param md5Passwd
     * @param callback
     *            异步结果回调
     */
    @Deprecated
    public void authPassword(String username, String md5Passwd, RemoteCallback.AuthCallback callback)
    {
        // Hashes the given string with strToMd5, then reuses the byte-array overload, so both
        // paths send the same request.
        authPassword(username, DataUtils.strToMd5(md5Passwd), callback);
    }

    /**
     * 二次登录鉴权：使用帐号存在于WNS云端的用户签名（RequestA2）进行验证
     *
     * @param uinStr
     * 用户帐号（必填，作为登录鉴权结果的保存标识）
     * @param callback
     * 异步结果回调
     */
    public void authPasswordSig(String uinStr, RemoteCallback.AuthCallback callback)
    {
        long begin = System.currentTimeMillis();
        // No credential bytes; WT_APPID fills both of the first two id slots, with action code
        // 101.
        auth(new RemoteData.AuthArgs(uinStr, 101, null, WT_APPID,
                WT_APPID, getClient().getAppId(), 0), callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("authPasswordSig cost=" + cost);
    }

    /**
     * 使用帐号存在于WNS云端的用户签名（RequestSyncA2）进行验证。
     *
     * @param uin
     * 用户帐号（必填，作为登录鉴权结果的保存标识）
     * @param callback
     * 异步结果回调
     */
    public void authSyncWithMsf(String uin, RemoteCallback.AuthCallback callback)
    {
        long begin = System.currentTimeMillis();
        // Differs from authPasswordSig by action code 103 and by the sync app id taking the first
        // id slot.
        auth(new RemoteData.AuthArgs(uin, 103, null, getClient().getSyncAppId(), WT_APPID, getClient().getAppId(), 0), callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("authSyncWithMsf cost=" + cost);
    }

    /**
     * 提交验证码
     *
     * @param username
     * @param vcode
     * @param callback
     */
    public void authSubmitCode(String username, byte[] vcode, RemoteCallback.AuthCallback callback)
    {
        long begin = System.currentTimeMillis();
        // All three id slots are 0; only the account name, action code 105 and the code bytes
        // identify the request.
        auth(new RemoteData.AuthArgs(username, 105, vcode, 0L, 0L, 0L, 0), callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("authSubmitCode cost=" + cost);
    }

    /**
     * 刷新验证码
     *
     * @param username
     * @param callback
     */
    public void authRefreshCode(String username, RemoteCallback.AuthCallback callback)
    {
        long begin = System.currentTimeMillis();
        // Sends no bytes and zero ids, with action code 106.
        auth(new RemoteData.AuthArgs(username, 106, null, 0L, 0L, 0L, 0), callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("authRefreshCode cost=" + cost);
    }

    /**
     * 使用帐号存在于WNS云端的用户签名（RequestOpenPlatformA2）进行验证
     *
     * @param username
     * @param bid
     * @param callback
     */
    public void authOpenPlatform(String username, long bid, RemoteCallback.AuthCallback callback)
    {
        long begin = System.currentTimeMillis();
        // The caller's bid fills the last id slot, and a fixed constant fills the middle one.
        auth(new RemoteData.AuthArgs(username, 107, null,
                WT_APPID, 715019303L, bid, 0), callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("authOpenPlatform cost=" + cost);
    }

    /**
     *
     * 使用帐号存在于WNS云端的用户签名（RequestA2）进行验证
     *
     * @param username
     * @param callback
     */
    public void authRefreshTickets(String username, RemoteCallback.AuthCallback callback)
    {
        long begin = System.currentTimeMillis();
        // Same layout as authPasswordSig but with action code 102.
        auth(new RemoteData.AuthArgs(username, 102, null,
                WT_APPID, WT_APPID, getClient().getAppId(), 0), callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("authRefreshTickets cost=" + cost);
    }

    /**
     * 之前已成功登录过，可直接使用该用户的数据
     *
     * @param uinstr
     * @param callback
     */
    public void authWithLogined(String uinstr, RemoteCallback.AuthCallback callback)
    {
        // Identical to authRefreshTickets, so both produce an action 102 request.
        authRefreshTickets(uinstr, callback);
    }

    /**
     * 查询帐号
     *
     * @param uinstr：必填
     * @param type
     * @param callback
     */
    public void regQueryAccount(String uinstr, int type, RemoteCallback.RegCallback callback)
    {
        long begin = System.currentTimeMillis();
        // Registration steps are told apart only by the action code: 200 here, then 210, 220, 230,
        // 240 and 250 in the methods below.
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(200);
        args.setNameAccount(uinstr);
        args.setType(type);

        // Only this step and regSubmitMobile attach the client's app id.
        args.setAppId(getClient().getAppId());
        register(args, callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("regQueryAccount cost=" + cost);
    }

    /**
     * 提交手机号，进入下一步
     *
     * @param uinstr
     *            手机号
     * @param appName
     * @param appVersion
     * @param cCode
     *            国家
     * @param language
     * @param type
     *            验证图片类型
     * @param callback
     */
    public void regSubmitMobile(String uinstr, String appName, String appVersion, int cCode, int language, int type, RemoteCallback.RegCallback callback)
    {
        long begin = System.currentTimeMillis();
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(210);
        // The phone number goes into the mobile field, not the account name used by
        // regQueryAccount.
        args.setMobile(uinstr);

        args.setAppId(getClient().getAppId());
        args.setAppName(appName);
        args.setAppVersion(appVersion);
        args.setCountry(cCode);
        args.setLanguage(language);
        args.setSigPicType(type);
        register(args, callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("regSubmitMobile cost=" + cost);
    }

    /**
     * 重新下发上行指令
     *
     * @param callback
     */
    public void regResendDownloadMsg(RemoteCallback.RegCallback callback)
    {
        long begin = System.currentTimeMillis();
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        // Sets nothing but the action code; no account or phone number is attached.
        args.setAction(220);
        register(args, callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("regResendDownloadMsg cost=" + cost);
    }

    /**
     * 查询手机上行状态
     *
     * @param callback
     */
    public void regQueryUploadMsgStatus(RemoteCallback.RegCallback callback)
    {
        // Like regResendDownloadMsg, only the action code is set.
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(230);
        register(args, callback);
    }

    /**
     * 提交短信口令
     *
     * @param checkMessage
     * @param callback
     */
    public void regSubmitCheckMsg(String checkMessage, RemoteCallback.RegCallback callback)
    {
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(240);
        // The SMS code travels in the check-message field.
        args.setCheckMsg(checkMessage);
        register(args, callback);
    }

    /**
     * 当提交短信口令成功以后，注册新的帐号依然需要提交密码
     *
     * @param Cookies
     * @param ticket
     * @param Unikey
     * @param type
     * @param callback
     */
    public void regSubmitPassword(String Cookies, String ticket, String Unikey, int type, RemoteCallback.RegCallback callback)
    {
        RemoteData.RegArgs args = new RemoteData.RegArgs();
        args.setAction(250);
        // Fields are reused: the cookies go in the check-message field, the ticket in the CGI
        // field and the Unikey value in the password field.
        args.setCheckMsg(Cookies);
        args.setCgiMsg(ticket);
        args.setPassword(Unikey);
        args.setType(type);

        register(args, callback);
    }

    /**
     *
     * 验证安全图片
     *
     * @param uinstr
     * @param cookies
     *            安全图片的签名
     * @param callback
     */
    public void statepassVerify(String uinstr, boolean isMobileReg, String cookies, int pwdEncrptVersion,
                                 RemoteCallback.StatePassCallback callback)
    {
        // Uses action 300 with WT_APPID; isMobileReg is passed as the close flag.
        RemoteData.StatePassArgs args = new RemoteData.StatePassArgs();
        args.setAction(300);
        args.setNameAccount(uinstr);
        args.setAppId(WT_APPID);
        args.setClose(isMobileReg);
        args.setCode(cookies);
        args.setVersion(pwdEncrptVersion);
        statePass(args, callback);
    }

    /**
     *
     * 关闭安全图片
     *
     * @param uinStr
     * @param cookies
     *            安全图片的签名
     * @param callback
     */
    public void statepassClose(String uinStr, String cookies, int pwdEncrptVersion,
                                 RemoteCallback.StatePassCallback callback)
    {
        RemoteData.StatePassArgs args = new RemoteData.StatePassArgs();
        // Uses action 301 with the same fields as statepassVerify, but leaves the close flag
        // unset.
        args.setAction(301);
        args.setNameAccount(uinStr);
        args.setAppId(WT_APPID);
        args.setCode(cookies);
        args.setVersion(pwdEncrptVersion);
        statePass(args, callback);
    }

    /**
     * 用户登录
     *
     * @param uinstr   用户帐号（必填）；
     * @param guest    是否来宾（默认false）；
     * @param pushFlag 是否启用推送
     */
    public void login(String uinstr, boolean guest, boolean pushFlag, int pushInterval, RemoteCallback.LoginCallback callback)
    {
        PerfLog.w("login begin from client");

        long begin = System.currentTimeMillis();
        // Passes login type 0 and needAcc false. The log line after it is written once the call
        // returns, not when login completes.
        login(uinstr, guest, pushFlag, pushInterval, callback, 0, false);

        WnsClientLog.w("starttime", "Login--WnsClient login()-Start(TO WNS) >>");

        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("login cost=" + cost);
    }

    /**
     * 登录入口，为已授权的用户发起登录申请
     *
     * @param uinstr    账号
     * @param guest     是否来宾
     * @param pushFlag  是否配合Push服务
     * @param callback  登录结果回调
     */
    public void login(String uinstr, boolean guest, boolean pushFlag, int pushInterval, RemoteCallback.LoginCallback callback, int loginType, boolean needAcc)
    {
        // Every login variant ends in the inherited login(LoginArgs, callback).
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.setNameAccount(uinstr);
        args.setGuest(guest);
        args.setPushEnabled(pushFlag);
        args.setPushFlag(pushInterval);
        args.setLoginType(loginType);
        args.setNeedAcc(needAcc);
        login(args, callback);
    }

    /**
     * Oauth登录
     * @param openid
     * @param access_token
     * @param guest
     * @param pushFlag
     * @param pushInterval
     * @param callback
     * @param type
     */
    public void oAuthLogin(String openid, String access_token, boolean guest, boolean pushFlag, int pushInterval, RemoteCallback.LoginCallback callback, int type)
    {
        // The access token is stored in the uid field and the openid as the account name; needAcc
        // is not set here.
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.setNameAccount(openid);
        args.setUid(access_token);
        args.setGuest(guest);
        args.setPushEnabled(pushFlag);
        args.setPushFlag(pushInterval);
        args.setLoginType(type);
        login(args, callback);
    }

    /**
     * 匿名登录
     *
     * @param callback
     */
    public void loginAnonymous(RemoteCallback.LoginCallback callback)
    {
        // Uses a fixed account name and login type 2, with push enabled and a push flag of 0, so
        // no caller data is sent.
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        args.setNameAccount("999");
        args.setGuest(false);
        args.setPushEnabled(true);
        args.setPushFlag(0);
        args.setLoginType(2);
        login(args, callback);
    }

    /**
     * 匿名注册
     *
     * @param callback
     * @param account    业务数据
     */
    public void registerAnonymous(RemoteCallback.AuthCallback callback, byte[] account)
    {
        // Uses action 110 with the same fixed account name and login type 2 as loginAnonymous; the
        // caller's bytes go in the business buffer.
        RemoteData.AuthArgs auth = new RemoteData.AuthArgs();
        auth.setAction(110);
        auth.setNameAccount("999");
        auth.setLoginType(2);
        auth.setBusiBuff(account);
        auth(auth, callback);
    }

    /**
     * 提交注销服务
     *
     * @param uin          账号
     * @param tellServer   是否通知服务器（调试用）
     * @param callback     登出结果回调
     */
    public void logout(long uin, boolean tellServer, RemoteCallback.LogoutCallback callback)
    {
        // The long overloads pass a null uid, and the String overloads pass -1 as the uin, so only
        // one identifier is given.
        logout(uin, null, tellServer, false, callback);
    }

    /**
     * 提交注销服务
     *
     * @param uinStr 账号
     * @param tellServer   是否通知服务器（调试用）
     * @param callback     登出结果回调
     */
    public void logout(String uinStr, boolean tellServer, RemoteCallback.LogoutCallback callback)
    {
        // Same as the long form, with the string id and a uin of -1.
        logout(-1, uinStr, tellServer, false, callback);
    }

    /**
     * 提交注销所有帐号服务
     *
     * @param tellServer   是否通知服务器（调试用）
     * @param callback     登出结果回调
     */
    public void logoutAll(boolean tellServer, RemoteCallback.LogoutCallback callback)
    {
        // Passes no identifier and reverse=true, so the except-mode request names no account to
        // keep.
        logout(-1, null, tellServer, true, callback);
    }

    /**
     * 提交注销其他帐号服务
     *
     * @param uin          账号
     * @param tellServer   是否通知服务器（调试用）
     * @param callback     登出结果回调
     */
    public void logoutExcept(long uin, boolean tellServer, RemoteCallback.LogoutCallback callback)
    {
        // Except mode: every account but the given uin is logged out.
        logout(uin, null, tellServer, true, callback);
    }

    /**
     * 提交注销其他帐号服务
     *
     * @param uinStr 账号
     * @param tellServer   是否通知服务器（调试用）
     * @param callback     登出结果回调
     */
    public void logoutExcept(String uinStr, boolean tellServer, RemoteCallback.LogoutCallback callback)
    {
        // Except mode keyed by the string id instead of the uin.
        logout(-1, uinStr, tellServer, true, callback);
    }

    /**
     * 提交注销服务
     *
     * @param uin          账号
     * @param tellServer   是否通知服务器（调试用）
     * @param reverse      是否反向模式。true表示除了uin都注销.
     * @param callback     登出结果回调
     */
    public void logout(long uin, boolean tellServer, boolean reverse, RemoteCallback.LogoutCallback callback)
    {
        logout(uin, null, tellServer, reverse, callback);
    }

    /**
     * 提交注销服务
     *
     * @param uinStr 账号
     * @param tellServer   是否通知服务器（调试用）
     * @param reverse      是否反向模式。true表示除了uin都注销.
     * @param callback     登出结果回调
     */
    public void logout(String uinStr, boolean tellServer, boolean reverse, RemoteCallback.LogoutCallback callback)
    {
        logout(-1, uinStr, tellServer, reverse, callback);
    }

    /**
     * 提交注销服务
     *
     * @param uin           账号uin
     * @param uid           账号uid
     * @param tellServer    是否通知服务器（调试用）
     * @param reverse       是否反向模式。true表示除了uin都注销.
     * @param callback      登出结果回调
     */
    public void logout(long uin, String uid, boolean tellServer, boolean reverse, RemoteCallback.LogoutCallback callback)
    {
        long begin = System.currentTimeMillis();
        RemoteData.LogoutArgs args = new RemoteData.LogoutArgs();
        args.setUin(uin);
        args.setNameAccount(uid);
        args.setTellServer(tellServer);
        // The reverse flag is sent as except mode.
        args.setExceptMode(reverse);
        logout(args, callback);
        long cost = System.currentTimeMillis() - begin;
        PerfLog.w("logout cost=" + cost);
    }

    /**
     * 后台模式
     *
     * @param isBg  true 后台模式
     */
    public void setBackgroundMode(boolean isBg)
    {
        // Sends the flag as the text "true" or "false", then also records it in the inherited
        // isBackground field.
        setExtraParams("idle.timespan", String.valueOf(isBg));
        this.isBackground = isBg;
    }

    public void setSuicideTimespan(long time)
    {
        // The time is sent as its decimal string, for example 30000 becomes "30000".
        setExtraParams("suicide.time.startup", String.valueOf(time));
    }

    public void setSuicideEnabled(boolean enable)
    {
        setExtraParams("suicide.enabled", String.valueOf(enable));
    }

	/*
	 * 设置Debug服务器IP和端口
	 *
	 * @param
	 * @ip: ip地址
	 * @port: 服务器端口
	 */
    @Deprecated
    public void setDebugIp(byte[] ip, int port){
        String s_ip = Convert.IPv4ToStr(ip);
        s_ip += ":" + port;

        setDebugIp(s_ip);
    }

    public void setDebugIp(String ip){
        WnsClientLog.i("WnsClient", "Set Debug Server => " + ip);
        // The address is always recorded through setPrivateServer; it is pushed with
        // setExtraParams only while the service is available.
        setPrivateServer("wns.debug.ip", ip);
        if(isServiceAvailable()){
            setExtraParams("wns.debug.ip", ip);
        }
    }

    public void setDebugIp(String ips, boolean try_port) {
        try {
            // The input must be a JSON object, and try_port is added to it as a field.
            JSONObject oo = new JSONObject(ips);
            oo.put("try_port", try_port);
            // Re-serialises the object with two-space indentation before passing it on as the
            // debug address.
            String nips = oo.toString(2);

            setDebugIp(nips);

        } catch (JSONException e) {
            // Input that is not a JSON object is only logged, and no debug address is set.
            WnsClientLog.e("WnsClient", "set debug ip fail", e);
        }

    }

    public void setFreeFlowIp(String ip){
        WnsClientLog.i("WnsClient", "Set free flow Server => " + ip);
        // Same pattern as setDebugIp, under the free-flow key.
        setPrivateServer("wns.free.flow.ip", ip);
        if(isServiceAvailable()){
            setExtraParams("wns.free.flow.ip", ip);
        }
    }

    /**
     * 设置游客用户的UIN后缀
     * @param uinPostfix
     */
    public void setGuestPostfix(String[] uinPostfix){
        // A null array leaves the current setting unchanged. An empty array sends an empty string.
        if(uinPostfix == null)
            return;

        // Each postfix is followed by ';', including the last. For example, {"1","2"} becomes
        // "1;2;".
        StringBuilder builder = new StringBuilder();
        for(String p:uinPostfix){
            builder.append(p).append(';');
        }
        setExtraParams("guest.postfix", builder.toString());
    }

    /**
     * 设置游客模式
     *
     * @param uid       该帐号的标识
     * @param guest     标记是否是游客用户
     */
    public void setGuestMode(String uid, boolean guest)
    {
        // Converts the string id to a uin with AccountDB.toUin, then calls the inherited uin-based
        // overload.
        setGuestMode(AccountDB.toUin(uid), guest);
    }

    /**
     * 快速登录鉴权
     *
     * @param uinStr
     * @param wSrcAppid
     * @param dwDstAppid
     * @param vcVal
     * @param callback
     */
    private void wtFastLogin(String uinStr, long wSrcAppid, long dwDstAppid, String vcVal, RemoteCallback.AuthCallback callback)
    {

        // Uses action 108. The string is sent as its bytes in the platform default charset, and
        // the first id slot is 0.
        RemoteData.AuthArgs args = new RemoteData.AuthArgs(uinStr, 108, vcVal.getBytes(), 0L, wSrcAppid, dwDstAppid);
        auth(args, callback);

    }

    public void wtFastLogin(String uin, long wSrcAppId, String busiBuf, RemoteCallback.AuthCallback callback, int type)
    {
        // Type 0 puts WT_APPID as the source and the caller's id as the destination. Type 1 puts
        // the caller's id as the source and 1 as the destination. Any other type sends nothing and
        // never calls the callback.
        if (type == 0)
        {
            this.wtFastLogin(uin, WT_APPID, wSrcAppId, busiBuf, callback);
        }
        else if (type == 1)
        {
            this.wtFastLogin(uin, wSrcAppId, 1L, busiBuf, callback);
        }

    }

    /**
     *
     * @param uin
     * @param busiBuf
     * @param callback
     */
    public void authFastLoginA1(String uin, byte[] busiBuf, RemoteCallback.AuthCallback callback)
    {
        // Uses the six-argument layout with action 109: 0, WT_APPID, then the client's app id.
        auth(new RemoteData.AuthArgs(uin, 109, busiBuf, 0L, WT_APPID, getClient().getAppId()), callback);
    }

    /**
     * A1临时登录
     * @param uin
     * @param busiBuf
     * @param callback
     */
    public void authFastLoginA1Temp(String uin, byte[] busiBuf, RemoteCallback.AuthCallback callback) {
        // Same as authFastLoginA1 but with action 111.
        auth(new RemoteData.AuthArgs(uin, 111, busiBuf, 0L, WT_APPID, getClient().getAppId()), callback);
    }

    // 根据包名生成图标、广告图和资料的地址
    public WtFastLoginAccInfo getWtFastLoginAccInfo(String packageName)
    {

        // An empty or null package name yields null instead of an info object.
        if (TextUtils.isEmpty(packageName))
        {
            return null;
        }

        // Builds a path on a fixed base address, under "/app/".
        StringBuilder tempStr = new StringBuilder("http://imgcache.qq.com/wtlogin");
        tempStr.append("/app");
        // Each dot in the package becomes a path separator, so "a.b.c" ends in "/app/a/b/c". The
        // three URLs then add "/icon.png", "/ad_img.png" and "/profile.js".
        packageName = packageName.replaceAll("\\.", "/");
        tempStr.append("/");
        tempStr.append(packageName);
        WtFastLoginAccInfo infoTemp = new WtFastLoginAccInfo();
        infoTemp.iconUrl = tempStr + "/icon.png";
        infoTemp.adUrl = tempStr + "/ad_img.png";
        infoTemp.profileUrl = tempStr + "/profile.js";
        return infoTemp;
    }

    /**
     * 上报Android端log
     *
     * @param uin
     * @param title
     * @param errorString
     * @param time
     * @param callback
     */
    @Deprecated
    public void reportLog(long uin, String title, String errorString, long time, RemoteCallback.ReportLogCallback callback)
    {
        // Forwards with an empty info string, which then takes the one-day default duration.
        reportLog(uin, title, errorString, time, "", callback);
    }

    /**
     * 客户端log上报
     *
     * @param uin
     *            用户uin
     * @param title
     *            上报的log文件名
     * @param errorString
     *            上报的log类型
     * @param begintime
     *            上报的开始时间，单位ms
     * @param duration
     *            上报的持续时间 单位ms
     * @param callback
     */
    public void reportLog(long uin, String title, String errorString, long begintime, long duration, RemoteCallback.ReportLogCallback callback)
    {
        // Forwards with an empty info string.
        reportLog(uin, title, errorString, begintime, duration, "", callback);
    }

    /**
     * 客户端log上报
     *
     * @param uin
     *            用户uin
     * @param title
     *            上报的log文件名
     * @param errorString
     *            上报的log类型
     * @param begintime
     *            上报的开始时间，单位ms
     * @param callback
     * @info 字段, 用户可以透传自己定义的特征码，用于细分获取日志
     */
    public void reportLog(long uin, String title, String errorString, long begintime, String info, RemoteCallback.ReportLogCallback callback)
    {
        // Supplies the default duration in milliseconds.
        reportLog(uin, title, errorString, begintime, 86400000L/*1 day*/, info, callback);
    }

    /**
     * 客户端log上报
     *
     * @param uin
     *            用户uin
     * @param title
     *            上报的log文件名
     * @param errorString
     *            上报的log类型
     * @param begintime
     *            上报的开始时间，单位ms
     * @param duration
     *            上报的持续时间 单位ms
     * @param callback
     * @info 字段, 用户可以透传自己定义的特征码，用于细分获取日志
     */
    public void reportLog(long uin, String title, String errorString, long begintime, long duration, String info, RemoteCallback.ReportLogCallback callback)
    {
        RemoteData.ReportLogArgs arg = new RemoteData.ReportLogArgs();
        arg.setAccountUin(uin);
        arg.setTitle(title);
        arg.setContent(errorString);
        arg.setStartTime(begintime);
        arg.setInfo(info);
        arg.setEndTime(begintime - duration);
        reportLog(arg, callback);
    }

    public void reportLog(String account, String title, String errorString, long beginTime, long endTime, RemoteCallback.ReportLogCallback callback) {
        RemoteData.ReportLogArgs arg = new RemoteData.ReportLogArgs();
        // Identifies the account by uid instead of the numeric uin; no info string is set.
        arg.setUid(account);
        arg.setTitle(title);
        arg.setContent(errorString);
        arg.setStartTime(beginTime);
        arg.setEndTime(beginTime - endTime);
        reportLog(arg, callback);
    }

    /**
     * 客户端log上报
     * 使用uid
     * @param type 上报类别
     * @param externMap 额外参数
     */
    public void reportLog(String account, String title, String errorString, long beginTime, long endTime, String type, HashMap<String, String> externMap, RemoteCallback.ReportLogCallback callback) {
        // Like the uid overload above, and it also sends the category and the extra key/value map.
        RemoteData.ReportLogArgs arg = new RemoteData.ReportLogArgs();
        arg.setUid(account);
        arg.setTitle(title);
        arg.setContent(errorString);
        arg.setStartTime(beginTime);
        arg.setEndTime(beginTime - endTime);
        arg.setCategory(type);
        arg.setExternMap(externMap);
        reportLog(arg, callback);
    }

    /**
     *
     * @param uin
     *            用户UIN
     * @param title
     *            报告文件名
     * @param description
     *            报告描述（客户端定义）
     * @param filename
     *            日志文件路径，须为.zip文件
     * @param header
     *            APP版本信息等附加信息
     * @param callback
     *            失败回调
     */
    public void uploadFile(long uin, String title, String description, String filename, String header, RemoteCallback.ReportLogCallback callback)
    {

        // The file name must be non-empty and end in ".zip", matched case-sensitively; a name
        // ending in ".ZIP" is rejected.
        if (!TextUtils.isEmpty(filename) && filename.endsWith(".zip"))
        {
            if (!TextUtils.isEmpty(header))
            {
                RemoteData.ReportLogArgs args = new RemoteData.ReportLogArgs();
                args.setAccountUin(uin);
                args.setTitle(title);
                args.setContent(description);
                // The file path travels in the category field and the header in the info field.
                args.setCategory(filename);
                args.setInfo(header);

                uploadFile(args, callback);
            }
            else
            {
                // A missing header and a bad file name both report onTimeout(null, -1), so the
                // caller sees the same result for either. A null callback means no report at all.
                if (callback != null)
                    callback.onTimeout(null, -1);
            }
        }
        else
        {
            if (callback != null)
                callback.onTimeout(null, -1);
        }
    }

    /**
    移除指定前缀所有定时器
     */
    public void removeTimerByPrefix(String prefix){
        // Appends "*" to the prefix, so "sync" becomes "sync*" and the inherited removeTimer can
        // match every timer that starts with it.
        removeTimer(prefix + "*");
    }

    public boolean checkTimerByPrefix(String prefix){
        // Checks with the same "*" pattern that removeTimerByPrefix uses.
        return checkTimer(prefix + "*");
    }

    public void clearLoginData(String uin)
    {
        // The uin is sent as the value of the clear-login key.
        setExtraParams("wtlogin.clear.login", uin);
    }

    /**
     * 以 key=value 的形式设置额外的设备信息
     * @param key 
     * @param value
     */
    public void setExtraDeviceinfos(String key, String value){
        // Joins the pair into one "key=value" string under a single shared key. For example,
        // "os","14" becomes "os=14".
        setExtraParams("extra.deviceinfos", key + "=" + value);
    }

    /**
     * 设置额外的参数到内存中
     * @param key
     * @param value
     */
    public void setExtraDeviceinfosMem(String key, String value){
        // Unlike setExtraDeviceinfos, the pair is passed on as given, under its own key.
        setExtraParamsMem(key, value);
    }

    public int getNetType() {
        // Delegates to the inherited getNetModeType.
        return getNetModeType();
    }

    public void startDaemon() {
        // Starts EmptyService with start_source 0 through Global.startService.
        Intent i = new Intent(Global.getContext(), EmptyService.class);
        i.putExtra("start_source", 0);
        Global.startService(i);
    }
}
