package com.tencent.wns.service;

import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.Error;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.push.BusinessPush;
import com.tencent.wns.data.push.BusinessPushListener;
import com.tencent.wns.data.push.LogUploadPush;
import com.tencent.wns.data.push.LogUploadPushListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.service.upload.UploadCallback;
import com.tencent.wns.service.upload.WnsTraceUpload;
import com.tencent.wns.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The binder of the WNS service. It keeps one servant (AbstractBizServant) per signed-in account,
 * passes the client's calls to them, and takes the session manager's news back to them and to the
 * client. The servants are saved (protectBizServants) and brought back when the service starts
 * again.
 */
public class WnsBinder extends IWnsService.Stub implements SessionManager.SessionManagerListener {
    private static final String TAG = "WnsBinder";
    private static final String KEY_SERVANTS = "wns.servants";
    private static final String KEY_AUTH_RECORD = "wns.auth.";
    private static final long LOGIN_WAIT = 60 * 1000L;

    public static final WnsBinder Instance = new WnsBinder();

    private final Map<Long, AbstractBizServant> servants = new ConcurrentHashMap<Long, AbstractBizServant>();
    private final Map<Long, List<IRemoteCallback>> pendingLogins = new HashMap<Long, List<IRemoteCallback>>();
    private final Map<Long, Integer> pendingLoginTypes = new HashMap<Long, Integer>();
    private final Map<String, String> extraParams = new ConcurrentHashMap<String, String>();
    private final Set<String> timers = new HashSet<String>();
    private volatile AbstractBizServant loginUser;
    private volatile CountDownLatch loginLatch;
    private volatile int startSource = 0;
    private volatile boolean created = false;
    private volatile boolean recovered = false;

    private WnsBinder() {
    }

    /**
     * Called once when the service is set up: wires the session manager, pushes and the alarm.
     */
    synchronized void onCreate() {
        if (created) {
            return;
        }
        created = true;
        SessionManager.Instance().setListener(this);
        SessionManager.Instance().setServerAddress(Option.getString(com.tencent.wns.data.Const.Server.DEBUG_IP, null));
        BusinessPush.Instance().setListener(new BusinessPushListener() {
            @Override
            public boolean notifyListener(long uin, List<STMsg> msgList, byte source) {
                AbstractBizServant servant = bizServantFor(uin);
                if (servant == null) {
                    WnsLog.w(TAG, "push for " + uin + " without servant");
                    return false;
                }
                return servant.onPushArrived(msgList, source);
            }
        });
        LogUploadPush.Instance().setListener(new LogUploadPushListener() {
            @Override
            public void notifyListener(long uin, WnsCmdLogUploadReq req) {
                Object server = ConfigManager.getInstance().getSetting().getObject("ReportLogServer", null);
                WnsLog.i(TAG, "server asks for the log of " + uin + " from " + req.starttime + " to " + req.endtime);
                if (server != null) {
                    WnsTraceUpload.send(uin, "http://" + server + ":80", null, req.endtime, req.starttime, 0,
                            "wns-log", "", 0, req.category, 0, "", null);
                }
            }
        });
        ConfigManager.getInstance().addObserver(new Observer() {
            @Override
            @SuppressWarnings("unchecked")
            public void update(Observable o, Object value) {
                if (value instanceof Map) {
                    sendConfig((Map<String, Map<String, Object>>) value);
                }
            }
        });
        WnsAlarm.addListener(new WnsAlarm.WnsAlarmListener() {
            @Override
            public void onAlarmArrived() {
                for (AbstractBizServant s : servants.values()) {
                    s.heartbeat((byte) 3);
                }
            }
        });
    }

    /**
     * Hands the configuration to the client (event 1, extra: the map of groups).
     */
    private void sendConfig(Map<String, Map<String, Object>> config) {
        if (config == null || config.isEmpty()) {
            return;
        }
        HashMap<String, Map<String, Object>> copy = new HashMap<String, Map<String, Object>>();
        for (Map.Entry<String, Map<String, Object>> e : config.entrySet()) {
            copy.put(e.getKey(), e.getValue() == null ? null : new HashMap<String, Object>(e.getValue()));
        }
        WnsNotify.sendEvent(Const.Event.CONFIG_UPDATED, 0, 0, copy, null);
    }

    // ------------------------------------------------------------------ servants

    public AbstractBizServant bizServantFor(long uin) {
        return servants.get(uin);
    }

    public AbstractBizServant getLoginUser() {
        return loginUser;
    }

    /**
     * Saves the servants, so a restarted service brings them back.
     */
    public void protectBizServants() {
        StringBuilder b = new StringBuilder();
        for (AbstractBizServant s : servants.values()) {
            b.append(s.toString()).append('\n');
        }
        Option.putString(KEY_SERVANTS, b.toString()).commit();
    }

    private synchronized void recoverBizServants() {
        if (recovered) {
            return;
        }
        recovered = true;
        String saved = Option.getString(KEY_SERVANTS, "");
        for (String line : saved.split("\n")) {
            if (AbstractBizServant.isAvailableProtection(line)) {
                AbstractBizServant s = AbstractBizServant.instanceFactory(this, line);
                if (s != null && s.getAccountUin() != 0) {
                    servants.put(s.getAccountUin(), s);
                    loginUser = s;
                    WnsLog.i(TAG, "servant recovered: " + s.getAccountUin());
                }
            }
        }
    }

    public void addAuthRecord(String nameAccount, int loginType) {
        if (nameAccount != null) {
            Option.putInt(KEY_AUTH_RECORD + nameAccount, loginType).commit();
        }
    }

    public int getAuthRecord(String nameAccount) {
        return nameAccount == null ? -1 : Option.getInt(KEY_AUTH_RECORD + nameAccount, -1);
    }

    public void loginAnonymousFromService(boolean pushEnabled) throws RemoteException {
        if (bizServantFor(999) == null) {
            AbstractBizServant s = AbstractBizServant.instanceFactory(this, "999", false, pushEnabled, 0, 2);
            if (s != null) {
                servants.put(999L, s);
                loginUser = s;
            }
        }
    }

    /**
     * Blocks while a login is under way (at most a minute).
     */
    public void waitLoginFinish() {
        CountDownLatch latch = loginLatch;
        if (latch != null) {
            try {
                latch.await(LOGIN_WAIT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                WnsLog.w(TAG, "wait login interrupted");
            }
        }
    }

    public int getStartSource() {
        return startSource;
    }

    void setStartSource(int source) {
        this.startSource = source;
    }

    // ------------------------------------------------------------------ IWnsService

    @Override
    public int registerClient(Bundle b, IRemoteCallback events) {
        if (b != null) {
            b.setClassLoader(Client.class.getClassLoader());
            Client client = b.getParcelable(WnsMain.CLIENT);
            if (client != null) {
                WnsGlobal.setClient(client);
                AccessCollector.getInstance().setClient(client);
            }
        }
        WnsNotify.setClient(events);
        recoverBizServants();
        AbstractBizServant user = loginUser;
        WnsNotify.sendEvent(Const.Event.SERVICE_CONNECTED, 0, 0, user == null ? 0L : user.getPushFlag(), null);
        sendConfig(ConfigManager.getInstance().getConfig());
        return Process.myPid();
    }

    @Override
    public int transfer(Bundle b, final IRemoteCallback callback) {
        final RemoteData.TransferArgs args = new RemoteData.TransferArgs(b);
        AbstractBizServant servant = bizServantFor(args.getAccountUin());
        if (servant != null) {
            servant.transfer(args, callback);
        } else {
            WnsLog.i(TAG, "transfer of " + args.getAccountUin() + " without servant: " + args.getCommand());
            transferWithoutAccount(args, callback);
        }
        return 0;
    }

    /**
     * A request of an account that is not signed in goes out as it is; the server decides.
     */
    private void transferWithoutAccount(final RemoteData.TransferArgs args, final IRemoteCallback callback) {
        SessionManager.Instance().sendData(args.getAccountUin(), args.getBusiData(), args.getCommand(), args.isTlvFlag(),
                args.isNeedCompress(), 1, args.getTimeout(),
                new RetryInfo((short) args.getRetryFlag(), (short) args.getRetryCount(), args.getRetryPkgId()),
                args.getPriority(), new OnDataSendListener() {
                    @Override
                    public void onDataSendSuccess(long uin, int bizCode, Object data, boolean tlv) {
                        QmfDownstream down = (QmfDownstream) data;
                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                        result.setWnsCode(down.WnsCode);
                        result.setBizBuffer(down.BusiBuff);
                        result.setBizCode(down.BizCode);
                        result.setBizMsg(down.WnsErrorMsg);
                        result.setTlv(tlv);
                        answer(callback, result.toBundle());
                    }

                    @Override
                    public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
                    }

                    @Override
                    public void onDataSendFailed(long uin, int errCode, String errMsg) {
                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                        result.setWnsCode(errCode);
                        result.setBizMsg(errMsg);
                        answer(callback, result.toBundle());
                    }
                });
    }

    @Override
    public int auth(Bundle b, IRemoteCallback callback) {
        return AuthManager.getInstance().auth(new RemoteData.AuthArgs(b), callback);
    }

    @Override
    public int oauth(Bundle b, IRemoteCallback callback) {
        return AuthManager.getInstance().auth(new RemoteData.AuthArgs(b), callback);
    }

    @Override
    public int login(Bundle b, IRemoteCallback callback) throws RemoteException {
        RemoteData.LoginArgs args = new RemoteData.LoginArgs(b);
        String name = args.getNameAccount();
        int type = args.getLoginType();
        WnsLog.i(TAG, "BEGIN login of " + name + ", type=" + type);
        if (TextUtils.isEmpty(name)) {
            answer(callback, new RemoteData.LoginResult(Error.INVALID_ACCOUNT, null, Error.getLoginMessage(Error.INVALID_ACCOUNT)).toBundle());
            return -1;
        }
        AbstractBizServant servant;
        if (type == 2) {
            loginAnonymousFromService(args.isPushEnabled());
            servant = bizServantFor(999);
        } else {
            long uin = (type == 0 || type == 4) ? TicketDB.toUin(name) : AuthManager.getInstance().getUin(name);
            servant = uin > 0 ? bizServantFor(uin) : null;
            if (servant == null) {
                servant = AbstractBizServant.instanceFactory(this, name, args.isGuest(), args.isPushEnabled(),
                        args.getPushflag(), type);
            } else {
                servant.setPushArgs(args.isPushEnabled(), args.getPushflag());
                servant.setGuest(args.isGuest());
            }
        }
        if (servant == null || servant.getAccountUin() <= 0) {
            WnsLog.e(TAG, "END login of " + name + ": no account");
            answer(callback, new RemoteData.LoginResult(Error.NOT_LOGIN, null, Error.getLoginMessage(Error.NOT_LOGIN)).toBundle());
            return -1;
        }
        final long uin = servant.getAccountUin();
        servants.put(uin, servant);
        loginUser = servant;
        protectBizServants();
        if (!NetworkDash.isAvailable()) {
            answer(callback, new RemoteData.LoginResult(Error.NETWORK_NOT_AVAILABLE, null, Error.getLoginMessage(Error.NETWORK_NOT_AVAILABLE)).toBundle());
            return -1;
        }
        synchronized (pendingLogins) {
            List<IRemoteCallback> list = pendingLogins.get(uin);
            if (list == null) {
                list = new ArrayList<IRemoteCallback>();
                pendingLogins.put(uin, list);
            }
            list.add(callback);
            pendingLoginTypes.put(uin, type);
            if (loginLatch == null || loginLatch.getCount() == 0) {
                loginLatch = new CountDownLatch(1);
            }
        }
        SessionManager.Instance().open(uin);
        SessionManager.Instance().b2Login(uin);
        servant.registerPush(true, (short) 1);
        return 0;
    }

    private void finishLogin(long uin, int code) {
        List<IRemoteCallback> callbacks;
        Integer type;
        synchronized (pendingLogins) {
            callbacks = pendingLogins.remove(uin);
            type = pendingLoginTypes.remove(uin);
            if (pendingLogins.isEmpty() && loginLatch != null) {
                loginLatch.countDown();
            }
        }
        if (callbacks == null) {
            return;
        }
        AbstractBizServant servant = bizServantFor(uin);
        int loginType = type == null ? 0 : type;
        RemoteData.LoginResult result;
        if (code == 0 && servant != null) {
            AccountInfo info = accountInfoOf(servant, loginType);
            result = new RemoteData.LoginResult(0, info);
            WnsLog.i(TAG, "END login of " + uin + " => " + info);
            WnsNotify.sendEvent(Const.Event.SERVER_LOGIN_SUCC, loginType, 0, uin, null);
            SessionManager.Instance().updateSetting(uin);
        } else {
            result = new RemoteData.LoginResult(code == 0 ? Error.NOT_LOGIN : code, null, Error.getLoginMessage(code == 0 ? Error.NOT_LOGIN : code));
            WnsLog.w(TAG, "END login of " + uin + " failed: " + code);
            WnsNotify.sendEvent(Const.Event.SERVER_LOGIN_FAILED, code == 0 ? Error.NOT_LOGIN : code, 0, uin, Error.getLoginMessage(code == 0 ? Error.NOT_LOGIN : code));
        }
        for (IRemoteCallback cb : callbacks) {
            answer(cb, result.toBundle());
        }
    }

    private AccountInfo accountInfoOf(AbstractBizServant servant, int loginType) {
        AccountInfo info = null;
        switch (loginType) {
            case 1:
            case 3:
            case 7:
            case 8:
                info = AuthManager.getInstance().getAccountInfo(servant.getNameAccount());
                break;
            default:
                break;
        }
        if (info == null) {
            info = new AccountInfo();
            info.setNameAccount(servant.getNameAccount());
            info.setUin(servant.getAccountUin());
            String uid = servant.isAnonymous() ? ((AnonymousBizServant) servant).getAnonymousId()
                    : String.valueOf(servant.getAccountUin());
            info.setUserId(new UserId(uid, servant.getAccountUin()));
            info.setLocalLoginType(loginType);
            info.setLoginTime(System.currentTimeMillis());
        }
        return info;
    }

    @Override
    public int logout(Bundle b, IRemoteCallback callback) throws RemoteException {
        return logout(new RemoteData.LogoutArgs(b), callback);
    }

    /**
     * Signs the named account out, or with except mode every account but the named one.
     */
    public int logout(RemoteData.LogoutArgs args, IRemoteCallback callback) throws RemoteException {
        long uin = args.getUin();
        String name = args.getNameAccount();
        if (uin <= 0 && name != null) {
            uin = TicketDB.toUin(name);
        }
        List<AbstractBizServant> targets = new ArrayList<AbstractBizServant>();
        for (AbstractBizServant s : servants.values()) {
            boolean named = s.getAccountUin() == uin || (name != null && name.equals(s.getNameAccount()));
            if (args.isExceptMode() != named) {
                targets.add(s);
            }
        }
        for (AbstractBizServant s : targets) {
            servants.remove(s.getAccountUin());
            if (loginUser == s) {
                loginUser = null;
            }
            s.removeAllPendingPushReg();
            try {
                s.logout(args.isTellServer());
            } catch (RuntimeException e) {
                WnsLog.e(TAG, "logout of " + s.getAccountUin() + " failed", e);
            }
            WnsLog.i(TAG, "logged out " + s.getAccountUin());
        }
        protectBizServants();
        RemoteData.LogoutResult result = new RemoteData.LogoutResult();
        result.setResultCode(0);
        answer(callback, result.toBundle());
        return 0;
    }

    @Override
    public int register(Bundle b, IRemoteCallback callback) {
        RemoteData.RegResult result = new RemoteData.RegResult();
        result.setHasError(1);
        result.setRetCode(-1);
        result.setMsg("account registration is not offered");
        answer(callback, result.toBundle());
        return -1;
    }

    @Override
    public int regGid(Bundle b, IRemoteCallback callback) {
        RemoteData.RegGidResult result = new RemoteData.RegGidResult();
        result.setHasError(1);
        result.setWnsCode(-1);
        result.setBizMsg("registration is not offered");
        answer(callback, result.toBundle());
        return -1;
    }

    @Override
    public int statePass(Bundle b, IRemoteCallback callback) {
        RemoteData.StatePassResult result = new RemoteData.StatePassResult();
        result.setResultCode(-1);
        answer(callback, result.toBundle());
        return -1;
    }

    @Override
    public int reportLog(Bundle b, IRemoteCallback callback) {
        return uploadLog(new RemoteData.ReportLogArgs(b), callback);
    }

    @Override
    public int uploadFile(Bundle b, IRemoteCallback callback) {
        return uploadLog(new RemoteData.ReportLogArgs(b), callback);
    }

    /**
     * Log reports go to the report server the configuration names ("ReportLogServer"); without
     * one they end with -1.
     */
    private int uploadLog(final RemoteData.ReportLogArgs args, final IRemoteCallback callback) {
        final Object server = ConfigManager.getInstance().getSetting().getObject("ReportLogServer", null);
        if (server == null) {
            Bundle r = new Bundle();
            r.putInt("resultCode", -1);
            answer(callback, r);
            return -1;
        }
        WnsTraceUpload.send(args.getAccountUin(), "http://" + server + ":80", null,
                args.getStartTime(), args.getEndTime(), 0, args.getTitle(), args.getContent(), 0, args.getCategory(), 0,
                args.getInfo(), new UploadCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        Bundle r = new Bundle();
                        r.putInt("resultCode", success ? 0 : -1);
                        answer(callback, r);
                    }
                });
        return 0;
    }

    @Override
    public int setExtraParams(Bundle b, IRemoteCallback callback) {
        if (b == null) {
            return -1;
        }
        String key = b.getString("key");
        String value = b.getString("value");
        if (key == null) {
            return -1;
        }
        WnsLog.i(TAG, "extra param " + key + " = " + value);
        if (value == null) {
            extraParams.remove(key);
        } else {
            extraParams.put(key, value);
        }
        if (com.tencent.wns.data.Const.Server.DEBUG_IP.equals(key)) {
            if (value == null) {
                Option.remove(key).commit();
            } else {
                Option.putString(key, value).commit();
            }
            SessionManager.Instance().setServerAddress(value);
        } else if ("idle.timespan".equals(key)) {
            WnsGlobal.setBackground(Boolean.parseBoolean(value));
            AbstractBizServant user = loginUser;
            if (user != null) {
                if (Boolean.parseBoolean(value)) {
                    user.onEnterBackground();
                } else {
                    user.onEnterForeground();
                }
            }
        } else if ("suicide.time.startup".equals(key)) {
            try {
                WnsSuicide.setTimespan(Long.parseLong(value));
            } catch (NumberFormatException e) {
                WnsLog.w(TAG, "bad suicide time " + value);
            }
        } else if ("suicide.enabled".equals(key)) {
            WnsSuicide.setEnabled(Boolean.parseBoolean(value));
        } else if ("guest.postfix".equals(key)) {
            WnsGlobal.setGuestPrefix(value);
        } else if ("extra.deviceinfos".equals(key) && value != null && value.indexOf('=') > 0) {
            int eq = value.indexOf('=');
            SessionManager.Instance().setExtraDeviceInfo(value.substring(0, eq), value.substring(eq + 1));
        } else if ("wtlogin.clear.login".equals(key) && value != null) {
            TicketDB.getStorage().deleteA2Ticket(value);
        }
        return 0;
    }

    public String getExtraParam(String key) {
        return extraParams.get(key);
    }

    @Override
    public int setGuestMode(Bundle b, IRemoteCallback callback) {
        AbstractBizServant s = bizServantFor(b.getLong("uin"));
        if (s == null) {
            return -1;
        }
        s.setGuest(b.getBoolean("guest"));
        protectBizServants();
        return 0;
    }

    @Override
    public int setPushState(Bundle b, IRemoteCallback callback) {
        AbstractBizServant s = bizServantFor(b.getLong("uin"));
        if (s == null) {
            s = loginUser;
        }
        if (s == null) {
            return -1;
        }
        s.setPushArgs(b.getBoolean("enable"), b.getInt("flag"));
        protectBizServants();
        return 0;
    }

    @Override
    public int removeTimer(Bundle b, IRemoteCallback callback) {
        String name = b.getString("name");
        synchronized (timers) {
            if (name != null && name.endsWith("*")) {
                String prefix = name.substring(0, name.length() - 1);
                List<String> copy = new ArrayList<String>(timers);
                for (String t : copy) {
                    if (t.startsWith(prefix)) {
                        timers.remove(t);
                    }
                }
            } else {
                timers.remove(name);
            }
        }
        return 0;
    }

    @Override
    public int checkTimer(Bundle b, IRemoteCallback callback) {
        String name = b.getString("name");
        synchronized (timers) {
            if (name != null && name.endsWith("*")) {
                String prefix = name.substring(0, name.length() - 1);
                for (String t : timers) {
                    if (t.startsWith(prefix)) {
                        return 1;
                    }
                }
                return 0;
            }
            return timers.contains(name) ? 1 : 0;
        }
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 other.
     */
    @Override
    public int getNetModeType(Bundle b, IRemoteCallback callback) {
        if (!NetworkDash.isAvailable()) {
            return 0;
        }
        if (NetworkDash.isWifi()) {
            return 1;
        }
        return NetworkDash.isMobile() ? 2 : 3;
    }

    @Override
    public int ping(Bundle b, IRemoteCallback callback) {
        return 0;
    }

    private static void answer(IRemoteCallback callback, Bundle result) {
        if (callback == null) {
            return;
        }
        try {
            callback.onRemoteCallback(result);
        } catch (RemoteException e) {
            WnsLog.e(TAG, "answer to client failed", e);
        } catch (RuntimeException e) {
            WnsLog.e(TAG, "client failed on the answer", e);
        }
    }

    // ------------------------------------------------------------------ SessionManagerListener

    @Override
    public void onNewSession() {
        for (AbstractBizServant s : servants.values()) {
            s.onNewSession();
        }
        WnsNotify.sendEvent(Const.Event.ONLINE_STATE, 0);
    }

    @Override
    public void onError(int errCode, String errMsg, Object obj) {
        WnsNotify.sendEvent(Const.Event.INTERNAL_ERROR, errCode, 0, errMsg, null);
    }

    @Override
    public void onSessionStateChanged(int oldState, int newState) {
        for (AbstractBizServant s : servants.values()) {
            s.onSessionStateChanged(oldState, newState);
        }
        WnsNotify.sendEvent(Const.Event.SERVER_STATE, newState, oldState, null, null);
    }

    @Override
    public void onHeartBeatResult(long uin, int errCode, byte scene) {
        AbstractBizServant s = bizServantFor(uin);
        if (s != null) {
            s.onHeartBeatResult(errCode, scene);
        }
        WnsNotify.sendEvent(Const.Event.WNS_HEARTBEAT, errCode, 0, uin, null);
    }

    @Override
    public void onB2LoginResult(final long uin, final int errCode) {
        AbstractBizServant s = bizServantFor(uin);
        if (s != null) {
            s.onB2LoginResult(errCode);
        }
        WnsThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                finishLogin(uin, errCode);
            }
        });
    }

    @Override
    public void onPushRegisterResult(long uin, int errCode, Request request) {
        AbstractBizServant s = bizServantFor(uin);
        if (s != null) {
            s.onPushRegisterResult(errCode, request);
        }
    }

    @Override
    public void onPushReceived(QmfDownstream push) {
        if ("wns.logupload".equals(push.ServiceCmd)) {
            LogUploadPush.Instance().handlePush(push);
        } else {
            BusinessPush.Instance().handlePush(push);
        }
    }
}
