package com.tencent.wns.session;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfoManager;
import com.tencent.wns.data.protocol.B2LoginRequest;
import com.tencent.wns.data.protocol.GetTokenRequest;
import com.tencent.wns.data.protocol.HeartbeatRequest;
import com.tencent.wns.data.protocol.LogCtrlAckRequest;
import com.tencent.wns.data.protocol.LogoffRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.PushResponseAck;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.protocol.SpeedTestRequest;
import com.tencent.wns.data.protocol.TransferRequest;
import com.tencent.wns.data.protocol.UpdateSettingRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsReportTestIpInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedTestIpInfo;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.speedtest.ScoreTest;
import com.tencent.wns.speedtest.SpeedTest;
import com.tencent.wns.speedtest.ThirdPartySpeedTest;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the account's session to the WNS server and carries requests over it. The server is the
 * one the app's WNS setting names (wns.debug.ip, "host:port"); without such a setting no session
 * opens and requests fail with 526. Requests made while no session is open wait (up to their
 * timeout) and go out once one opens.
 *
 * All state changes run on the manager's handler thread. States: 0 no session, 1 opening,
 * 2 opening a temporary session, 3 online, 4 online with a second (slave) session, 5 checking the
 * session after power saving.
 */
public class SessionManager {
    private static final String TAG = "SessionManager";

    public static final int STATE_NO_SESSION = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_TEMP_OPENING = 2;
    public static final int STATE_ONLINE = 3;
    public static final int STATE_DOUBLE_SESSION = 4;
    public static final int STATE_DETECT_SESSION = 5;

    static final int MSG_OPEN_SESSION_SUCCESS = 1;
    static final int MSG_OPEN_SESSION_FAIL = 2;
    static final int MSG_OPEN = 3;
    static final int MSG_CHECK_TIMEOUT = 4;
    static final int MSG_RESPONSE = 5;
    static final int MSG_SESSION_ERROR = 6;
    static final int MSG_SCORE_TEST = 7;
    static final int MSG_ERROR = 8;
    static final int MSG_CACHE_REQUEST = 9;
    static final int MSG_RELEASE_WAKELOCK = 10;
    static final int MSG_OPEN_TIMEOUT = 11;
    static final int MSG_HEARTBEAT_RESULT = 12;
    static final int MSG_TOO_MANY_REQUEST = 13;
    static final int MSG_OVERLOAD_CLOSE = 14;
    static final int MSG_THIRD_PARTY_SPEED_TEST = 15;

    /**
     * Local codes: no server address set, network unavailable.
     */
    public static final int ERR_NO_SERVER = 526;
    public static final int ERR_NO_NETWORK = 519;

    private static final long TIMER_INTERVAL = 5 * 1000L;
    private static final int MAX_OPEN_RETRY = 3;

    /**
     * What the manager tells its owner (the WNS service).
     */
    public interface SessionManagerListener {
        void onNewSession();

        void onError(int errCode, String errMsg, Object obj);

        void onSessionStateChanged(int oldState, int newState);

        void onHeartBeatResult(long uin, int errCode, byte scene);

        void onB2LoginResult(long uin, int errCode);

        void onPushRegisterResult(long uin, int errCode, Request request);

        void onPushReceived(QmfDownstream push);
    }

    /**
     * Hands answers to their requests on the manager's thread.
     */
    static class ResponseManager {
        void handleResponse(Request request) {
            QmfDownstream rsp = request.getResponse();
            if (rsp != null) {
                request.onResponse(rsp);
            }
        }

        void handleTlvResponse(Request request, boolean last, byte[] buf) {
            request.onProgress(last, buf);
        }
    }

    private static SessionManager instance;

    volatile int mState = STATE_NO_SESSION;
    volatile Session mMasterSession;
    volatile Session mSlaverSession;
    volatile Session mTempSession;
    final List<Session> mTryingSessionList = new CopyOnWriteArrayList<Session>();
    final List<Session> mTryTcpSessionList = new CopyOnWriteArrayList<Session>();
    final List<Session> mAbandonSessionList = new CopyOnWriteArrayList<Session>();
    final List<Request> mCacheRequest = new CopyOnWriteArrayList<Request>();
    boolean mNeedReopenSession = false;
    volatile SessionManagerListener mListener;
    volatile long mUin = 0;
    volatile WnsGlobal.RuntimeState mRunTimeState = WnsGlobal.getRuntimeState();
    boolean mIsNeedBackGroudReset = false;
    boolean mIsNeedScoreIP = false;
    boolean mIsNeedResendHeartBeat = true;
    long mRequestNum = 0;
    final ResponseManager responseManager = new ResponseManager();

    private int mOpenFailCount = 0;
    private int mWakeLockSeq = -1;
    private long mOpenBeginTime = 0;
    private volatile ServerProfile mServerProfile;
    private final Map<String, String> mExtraDeviceInfo = new java.util.concurrent.ConcurrentHashMap<String, String>();
    private final SessionMgrHandler mHandler;

    public static synchronized SessionManager Instance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SessionManager() {
        HandlerThread thread = new HandlerThread("Wns.SessionManager");
        thread.start();
        mHandler = new SessionMgrHandler(this, thread.getLooper());
        WnsGlobal.addRuntimeStateListener(new WnsGlobal.RuntimeStateListener() {
            @Override
            public void onRuntimeStateListener(WnsGlobal.RuntimeState oldState, WnsGlobal.RuntimeState newState) {
                mRunTimeState = newState;
                if (newState == WnsGlobal.RuntimeState.PowerSaving) {
                    mIsNeedBackGroudReset = true;
                }
            }
        });
        startTimer();
    }

    public void setListener(SessionManagerListener listener) {
        this.mListener = listener;
    }

    // ------------------------------------------------------------------ server address

    /**
     * Takes the server address of the WNS setting: "host:port". Any other form (empty, or a JSON
     * table of addresses) sets no server. A change closes the open sessions, so the next request
     * opens one to the new address.
     */
    public void setServerAddress(String address) {
        ServerProfile profile = parseAddress(address);
        ServerProfile old = mServerProfile;
        mServerProfile = profile;
        WnsLog.i(TAG, "server address " + address + " => " + profile);
        boolean changed = old == null ? profile != null : (profile == null
                || !old.getServerIP().equals(profile.getServerIP()) || old.getServerPort() != profile.getServerPort());
        if (changed) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState != STATE_NO_SESSION) {
                        internalClose();
                    }
                    if (!mCacheRequest.isEmpty()) {
                        internalOpen();
                    }
                }
            });
        }
    }

    static ServerProfile parseAddress(String address) {
        if (address == null) {
            return null;
        }
        String a = address.trim();
        int colon = a.lastIndexOf(':');
        if (a.length() == 0 || a.startsWith("{") || colon <= 0 || colon == a.length() - 1) {
            return null;
        }
        try {
            int port = Integer.parseInt(a.substring(colon + 1).trim());
            if (port <= 0 || port > 65535) {
                return null;
            }
            return new ServerProfile(a.substring(0, colon).trim(), port, ServerProfile.PROTOCOL_TCP, ServerProfile.TYPE_DEBUG);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public ServerProfile getServerProfile() {
        return mServerProfile;
    }

    /**
     * Adds a key=value pair to the device info the first request of a session carries.
     */
    public void setExtraDeviceInfo(String key, String value) {
        if (value == null) {
            mExtraDeviceInfo.remove(key);
        } else {
            mExtraDeviceInfo.put(key, value);
        }
    }

    /**
     * The device info: model, system, network, then what the host app and setExtraDeviceInfo add.
     */
    String getDeviceInfo() {
        StringBuilder b = new StringBuilder();
        b.append("model=").append(Build.MODEL).append("&os=").append(Build.VERSION.RELEASE)
                .append("&sdk=").append(Build.VERSION.SDK_INT)
                .append("&net=").append(NetworkDash.isWifi() ? "wifi" : NetworkDash.isAvailable() ? "mobile" : "none");
        Map<String, String> host = Global.getHostInterface().getBusiDeviceinfos();
        if (host != null) {
            for (Map.Entry<String, String> e : host.entrySet()) {
                b.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        for (Map.Entry<String, String> e : mExtraDeviceInfo.entrySet()) {
            b.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ open and close

    public void open(long uin) {
        mUin = uin;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NO_SESSION) {
                    internalOpen();
                }
            }
        });
    }

    public boolean isOpened() {
        Session s = getSession();
        return s != null && s.isOpened() && mState >= STATE_ONLINE;
    }

    public void close() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                internalClose();
            }
        });
    }

    final void internalOpen() {
        if (!mTryingSessionList.isEmpty()) {
            WnsLog.i(TAG, "a session is already opening");
            return;
        }
        ServerProfile profile = mServerProfile;
        if (profile == null) {
            WnsLog.e(TAG, "no WNS server address set (wns.debug.ip), no session");
            setState(STATE_NO_SESSION);
            failCachedRequests(ERR_NO_SERVER, "no server address");
            return;
        }
        if (!NetworkDash.isAvailable()) {
            WnsLog.w(TAG, "network not available, no session");
            setState(STATE_NO_SESSION);
            failCachedRequests(ERR_NO_NETWORK, "network not available");
            return;
        }
        if (mMasterSession != null) {
            abandon(mMasterSession);
            setMasterSession(null);
        }
        Session session = new Session(this);
        mTryingSessionList.add(session);
        setState(STATE_OPENING);
        startOpenSessionStatistic();
        session.openSession(mUin, profile, false);
    }

    final void internalClose() {
        WnsLog.i(TAG, "close all sessions");
        for (Session s : mTryingSessionList) {
            s.close();
        }
        mTryingSessionList.clear();
        for (Session s : mTryTcpSessionList) {
            s.close();
        }
        mTryTcpSessionList.clear();
        if (mMasterSession != null) {
            mMasterSession.close();
            setMasterSession(null);
        }
        if (mSlaverSession != null) {
            mSlaverSession.close();
            mSlaverSession = null;
        }
        if (mTempSession != null) {
            mTempSession.close();
            mTempSession = null;
        }
        setState(STATE_NO_SESSION);
        mHandler.removeMessages(MSG_OPEN);
        releaseWakeLock();
    }

    private void abandon(Session s) {
        if (s == null) {
            return;
        }
        if (s.isNoRequest()) {
            s.close();
        } else {
            mAbandonSessionList.add(s);
        }
    }

    final void setMasterSession(Session session) {
        mMasterSession = session;
        AccessCollector.getInstance().setClientIP(session == null || session.getServerProfile() == null ? null
                : session.getServerProfile().getServerIP());
    }

    final Session getSession() {
        Session s = mMasterSession;
        return s != null ? s : mSlaverSession;
    }

    final void setState(int state) {
        int old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        WnsLog.i(TAG, "state " + old + " -> " + state);
        SessionManagerListener l = mListener;
        if (l != null) {
            l.onSessionStateChanged(old, state);
        }
    }

    final boolean isTryingSession(Session s) {
        return mTryingSessionList.contains(s);
    }

    final boolean isAbandonSession(Session s) {
        return mAbandonSessionList.contains(s);
    }

    /**
     * An opened session becomes the master; the session it replaces is dropped once idle.
     */
    final void updateSession(Session session, int reason) {
        mTryingSessionList.remove(session);
        mTryTcpSessionList.remove(session);
        if (session == mTempSession) {
            mTempSession = null;
        }
        if (mMasterSession != null && mMasterSession != session) {
            abandon(mMasterSession);
        }
        setMasterSession(session);
        mNeedReopenSession = false;
        mOpenFailCount = 0;
        mHandler.removeMessages(MSG_OPEN_TIMEOUT);
        mHandler.removeMessages(MSG_OPEN);
        setState(STATE_ONLINE);
        SessionManagerListener l = mListener;
        if (l != null) {
            l.onNewSession();
        }
    }

    final void onMasterSessionUpdate() {
        WnsLog.i(TAG, "master session reopened: " + mMasterSession);
    }

    /**
     * Opening failed; there is one server, so it is tried again a few times (1 s, 2 s ... apart),
     * then the waiting requests fail with the open's error.
     */
    final void getNextServerProfile(Session session, int errCode) {
        mTryingSessionList.remove(session);
        session.close();
        mOpenFailCount++;
        if (mOpenFailCount < MAX_OPEN_RETRY && NetworkDash.isAvailable()) {
            WnsLog.w(TAG, "open failed (" + errCode + "), retry " + mOpenFailCount);
            setState(STATE_NO_SESSION);
            mHandler.sendEmptyMessageDelayed(MSG_OPEN, 1000L * mOpenFailCount);
        } else {
            WnsLog.e(TAG, "open failed (" + errCode + "), giving up");
            mOpenFailCount = 0;
            setState(STATE_NO_SESSION);
            failCachedRequests(errCode, "cannot open session");
        }
    }

    final void abandonSlave() {
        Session s = mSlaverSession;
        mSlaverSession = null;
        abandon(s);
        if (mState == STATE_DOUBLE_SESSION) {
            setState(STATE_ONLINE);
        }
    }

    final void checkAbandonSession() {
        for (Session s : mAbandonSessionList) {
            if (s.isNoRequest()) {
                mAbandonSessionList.remove(s);
                s.close();
            }
        }
    }

    final void startTimer() {
        mHandler.removeMessages(MSG_CHECK_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, TIMER_INTERVAL);
    }

    // ------------------------------------------------------------------ requests

    /**
     * Sends the request on the open session, or keeps it until one opens. Returns true: the
     * outcome reaches the request's listener.
     */
    public boolean executeRequest(final Request request) {
        if (request == null) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchRequest(request);
            }
        });
        return true;
    }

    private void dispatchRequest(Request request) {
        mRequestNum++;
        Session s = getSession();
        if (s != null && s.isOpened() && mState >= STATE_ONLINE) {
            if (!s.sendRequest(request)) {
                WnsLog.w(TAG, "send on " + s + " failed, reopening");
                mCacheRequest.add(request);
                internalClose();
                internalOpen();
            }
        } else {
            mCacheRequest.add(request);
            if (mState == STATE_NO_SESSION) {
                internalOpen();
            }
        }
    }

    final void sendCacheRequest() {
        Session s = getSession();
        if (s == null || !s.isOpened()) {
            return;
        }
        List<Request> copy = new ArrayList<Request>(mCacheRequest);
        mCacheRequest.clear();
        for (Request r : copy) {
            if (!s.sendRequest(r)) {
                mCacheRequest.add(r);
            }
        }
    }

    final void checkCacheRequestTimeout() {
        long now = System.currentTimeMillis();
        for (Request r : mCacheRequest) {
            if (r.isTimeout(now)) {
                mCacheRequest.remove(r);
                WnsLog.w(TAG, "cached request timeout " + r);
                r.onError(Session.ERR_TIMEOUT, "request timeout");
            }
        }
    }

    private void failCachedRequests(int code, String msg) {
        List<Request> copy = new ArrayList<Request>(mCacheRequest);
        mCacheRequest.clear();
        for (Request r : copy) {
            r.onError(code, msg);
        }
    }

    public boolean sendData(long uin, byte[] buf, String cmd, boolean wantTlv, boolean useZip, int encType, int timeout,
                            RetryInfo retryInfo, byte priority, OnDataSendListener listener) {
        return sendData(uin, buf, cmd, wantTlv, useZip, encType, timeout, retryInfo, priority, 0, listener);
    }

    /**
     * A business request; flag marks a resend (192: resent after the token was renewed).
     */
    public boolean sendData(long uin, byte[] buf, String cmd, boolean wantTlv, boolean useZip, int encType, int timeout,
                            RetryInfo retryInfo, byte priority, int flag, OnDataSendListener listener) {
        TransferRequest request = new TransferRequest(uin, buf, cmd, wantTlv, useZip, timeout, retryInfo, priority);
        request.setFlag(flag);
        request.setCallback(listener);
        return executeRequest(request);
    }

    // ------------------------------------------------------------------ session commands

    public void b2Login(final long uin) {
        mUin = uin;
        B2LoginRequest request = new B2LoginRequest(uin);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long u, int bizCode, Object data, boolean tlv) {
                notifyB2Login(uin, 0);
            }

            @Override
            public void onDataSendProgress(long u, boolean tlv, byte[] data) {
            }

            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                notifyB2Login(uin, errCode);
            }
        });
        executeRequest(request);
    }

    private void notifyB2Login(long uin, int code) {
        SessionManagerListener l = mListener;
        if (l != null) {
            l.onB2LoginResult(uin, code);
        }
    }

    public void getToken(long uin, OnDataSendListener listener) {
        GetTokenRequest request = new GetTokenRequest(uin);
        request.setCallback(listener);
        executeRequest(request);
    }

    public void registerPush(final long uin, boolean enabled, int pushFlag, short scene, String xiaomiId, String huaweiId) {
        final PushRegisterRequest request = new PushRegisterRequest(uin, enabled, pushFlag, scene, xiaomiId, huaweiId);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long u, int bizCode, Object data, boolean tlv) {
                notifyPushRegister(uin, 0, request);
            }

            @Override
            public void onDataSendProgress(long u, boolean tlv, byte[] data) {
            }

            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                notifyPushRegister(uin, errCode, request);
            }
        });
        executeRequest(request);
    }

    private void notifyPushRegister(long uin, int code, Request request) {
        SessionManagerListener l = mListener;
        if (l != null) {
            l.onPushRegisterResult(uin, code, request);
        }
    }

    public void sendHeartBeat(final long uin, final byte scene) {
        final HeartbeatRequest request = new HeartbeatRequest(uin, scene);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long u, int bizCode, Object data, boolean tlv) {
                onHeartbeat(uin, 0, scene, request.getSessionNo());
            }

            @Override
            public void onDataSendProgress(long u, boolean tlv, byte[] data) {
            }

            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                onHeartbeat(uin, errCode, scene, request.getSessionNo());
            }
        });
        executeRequest(request);
    }

    private void onHeartbeat(long uin, int code, byte scene, int sessionNo) {
        mHandler.obtainMessage(MSG_HEARTBEAT_RESULT, code, sessionNo).sendToTarget();
        SessionManagerListener l = mListener;
        if (l != null) {
            l.onHeartBeatResult(uin, code, scene);
        }
    }

    /**
     * Signs the account out: tells the server when asked to, and drops its B2 ticket when
     * clearTicket.
     */
    public void simpleLogOff(long uin, boolean tellServer, boolean clearTicket) {
        if (tellServer) {
            executeRequest(new LogoffRequest(uin));
        }
        if (clearTicket) {
            TicketDB.removeB2Ticket(uin);
        }
    }

    /**
     * Tells the server the account goes offline; its ticket stays.
     */
    public void notifyServerOffline(long uin, boolean force) {
        if (force || isOpened()) {
            executeRequest(new LogoffRequest(uin));
        }
    }

    public void rspPush(long uin, PushResponseAck.PushRspData data) {
        executeRequest(new PushResponseAck(uin, data));
    }

    public void rspLogCtrl(long uin) {
        executeRequest(new LogCtrlAckRequest(uin));
    }

    /**
     * Asks for the configuration and hands what comes back to ConfigManager.
     */
    public void updateSetting(long uin) {
        UpdateSettingRequest request = new UpdateSettingRequest(uin);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long u, int bizCode, Object data, boolean tlv) {
                QmfDownstream rsp = (QmfDownstream) data;
                UniAttribute attribute = WupTool.decodeAttribute(rsp.BusiBuff);
                if (attribute == null || attribute.isEmpty()) {
                    return;
                }
                Map<String, byte[]> groups = new HashMap<String, byte[]>();
                String cookies = null;
                for (String key : attribute.getKeySet()) {
                    Object v = attribute.get(key);
                    if ("cookies".equals(key)) {
                        cookies = String.valueOf(v);
                    } else if (v instanceof byte[]) {
                        groups.put(key, (byte[]) v);
                    }
                }
                ConfigManager.getInstance().onConfigUpdate(cookies, 0, groups);
            }

            @Override
            public void onDataSendProgress(long u, boolean tlv, byte[] data) {
            }

            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                WnsLog.w(TAG, "update setting failed: " + errCode);
            }
        });
        executeRequest(request);
    }

    /**
     * Asks the server which addresses to measure; the measuring itself is SpeedTest's.
     */
    public void getTestSpeedIpList(final long uin, final byte apn) {
        SpeedTestRequest request = SpeedTestRequest.getIpList(uin, apn);
        request.setCallback(new OnDataSendListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataSendSuccess(long u, int bizCode, Object data, boolean tlv) {
                SpeedTest.getInstance().test(uin, apn, (ArrayList<WnsSpeedTestIpInfo>) data);
            }

            @Override
            public void onDataSendProgress(long u, boolean tlv, byte[] data) {
            }

            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                WnsLog.w(TAG, "speed test list failed: " + errCode);
                SpeedTest.getInstance().test(uin, apn, new ArrayList<WnsSpeedTestIpInfo>());
            }
        });
        executeRequest(request);
    }

    public void reportSpeedTest(long uin, ArrayList<WnsReportTestIpInfo> list) {
        executeRequest(SpeedTestRequest.report(uin, list));
    }

    // ------------------------------------------------------------------ from sessions

    final void onOpenSessionResult(Session session, boolean success, int code) {
        mHandler.obtainMessage(success ? MSG_OPEN_SESSION_SUCCESS : MSG_OPEN_SESSION_FAIL, code, 0, session).sendToTarget();
    }

    final void onSessionError(Session session, int code) {
        mHandler.obtainMessage(MSG_SESSION_ERROR, code, 0, session).sendToTarget();
    }

    final void onResponse(Session session, Request request) {
        mHandler.obtainMessage(MSG_RESPONSE, 0, 0, request).sendToTarget();
    }

    final void onRequestFailed(Session session, final Request request, final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                request.onError(code, msg);
            }
        });
    }

    final void onPush(Session session, final QmfDownstream push) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SessionManagerListener l = mListener;
                if (l != null) {
                    l.onPushReceived(push);
                } else {
                    WnsLog.w(TAG, "push without listener: " + push.ServiceCmd);
                }
            }
        });
    }

    // ------------------------------------------------------------------ wake lock and statistics

    final void acquireWakeLockInBackGround() {
        if (!WnsGlobal.isForeground() && mWakeLockSeq < 0 && !mCacheRequest.isEmpty()) {
            mWakeLockSeq = WakeLockManager.getInstance().acquire(Global.getContext());
            mHandler.sendEmptyMessageDelayed(MSG_RELEASE_WAKELOCK, TIMER_INTERVAL * 2);
        }
    }

    final void releaseWakeLock() {
        if (mWakeLockSeq >= 0) {
            WakeLockManager.getInstance().release(mWakeLockSeq);
            mWakeLockSeq = -1;
        }
    }

    final void startOpenSessionStatistic() {
        mOpenBeginTime = System.currentTimeMillis();
        mHandler.removeMessages(MSG_OPEN_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_OPEN_TIMEOUT,
                ConfigManager.getInstance().getSetting().getLong("ConnectTimeout", 20 * 1000L) + TIMER_INTERVAL);
    }

    final void openSessionTimeoutStatisic() {
        if (mState == STATE_OPENING) {
            AccessCollector.getInstance().report("wns.internal.opensession.timeout", mUin, Session.ERR_TIMEOUT,
                    System.currentTimeMillis() - mOpenBeginTime, false);
        }
    }

    final void exitPowerSavingStatistic(int code) {
        AccessCollector.getInstance().report("wns.internal.powersaving.exit", mUin, code, 0, false);
    }

    static class SessionMgrHandler extends Handler {
    	/**
    	 * Messages run one at a time on the given looper's thread, so these branches never run
    	 * concurrently with each other.
    	 */
    	SessionMgrHandler(SessionManager sessionmanager,Looper looper) {
    		super(looper);
    		sessionManager = sessionmanager;
    	}

    	public final void handleMessage(Message msg) {
    		// Never reassigned, so every use of flag passes true.
    		boolean flag = true;

    		switch (msg.what) {
    		default:
    			WnsLog.e("SessionManager", (new StringBuilder()).append("handleMessage unknown msgid = ").append(msg.what).toString());
    			break;
    		case MSG_OPEN_SESSION_SUCCESS:
    			Session openedSession = (Session) msg.obj;
    			// An abandoned session is removed from the list and closed, whatever the open result.
    			if (sessionManager.isAbandonSession(openedSession)) {
    				WnsLog.w("SessionManager","handleMessage MSG_TYPE_OPEN_SESSION_SUCCESS is AbandonSession");
    				sessionManager.mAbandonSessionList.remove(openedSession);
    				openedSession.close();
    			} else {
    				if (sessionManager.isTryingSession(openedSession)
    						|| openedSession == sessionManager.mMasterSession
    						|| openedSession == sessionManager.mSlaverSession
    						|| openedSession == sessionManager.mTempSession) {

    					if (openedSession == sessionManager.mMasterSession) {
    						sessionManager.onMasterSessionUpdate();
    					}

    					// The flag is read before updateSession, which may change mNeedReopenSession.
    					// Cached requests are flushed only if no reopen was pending before this
    					// session was applied.
    					boolean needReopen = sessionManager.mNeedReopenSession;
    					sessionManager.updateSession(openedSession, msg.arg1);
    					if (!needReopen) {
    						sessionManager.sendCacheRequest();
    					}
    				} else {
    					// A TCP trial session that opens is adopted through updateSession and leaves
    					// the trial list.
    					if (sessionManager.mTryTcpSessionList.contains(openedSession)) {
    						sessionManager.updateSession(openedSession, msg.arg1);
    						sessionManager.mTryTcpSessionList.remove(openedSession);
    					} else {
    						openedSession.close();
    						WnsLog.e("SessionManager",
    								"handleMessage MSG_TYPE_OPEN_SESSION_SUCCESS is unknown session");
    					}
    				}
    			}
    			break;

    		case MSG_OPEN_SESSION_FAIL:
    			Session failedSession = (Session) msg.obj;
    			if (sessionManager.isAbandonSession(failedSession)) {
    				WnsLog.w("SessionManager",
    						"handleMessage MSG_TYPE_OPEN_SESSION_FAIL is AbandonSession");
    				sessionManager.mAbandonSessionList.remove(failedSession);
    				failedSession.close();
    			} else {
    				if (failedSession == sessionManager.mMasterSession) {
    					WnsLog.w(
    							"SessionManager",
    							(new StringBuilder())
    									.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is mMasterSession,mState = ")
    									.append(sessionManager.mState).toString());
    					if (sessionManager.mState == STATE_DOUBLE_SESSION) {
    						sessionManager.mMasterSession.close();
    						// The slave is promoted and its slot cleared, so one session never
    						// occupies both slots.
    						sessionManager.setMasterSession(sessionManager.mSlaverSession);
    						sessionManager.mSlaverSession = null;
    						sessionManager.setState(STATE_ONLINE);
    						sessionManager.mListener.onNewSession();
    					} else {
    						sessionManager.setState(STATE_NO_SESSION);
    						sessionManager.mMasterSession.close();
    						sessionManager.setMasterSession(null);

    						// Reopen right away only if requests are waiting and the network is
    						// available. Otherwise stay closed until something else opens.
    						if (!sessionManager.mCacheRequest.isEmpty()
    								&& NetworkDash.isAvailable()) {
    							sessionManager.internalOpen();
    						}
    					}
    				} else {
    					if (failedSession == sessionManager.mSlaverSession) {
    						WnsLog.w(
    								"SessionManager",
    								(new StringBuilder())
    										.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is mSlaverSession,mState = ")
    										.append(sessionManager.mState).toString());
    						sessionManager.mSlaverSession.close();
    						sessionManager.mSlaverSession = null;
    						if (sessionManager.mState == STATE_DOUBLE_SESSION) {
    							sessionManager.setState(STATE_ONLINE);				//保持Online状态
    						} else if (sessionManager.mState == STATE_DETECT_SESSION
    								&& sessionManager.mMasterSession == null) {
    							sessionManager.internalOpen();
    						}
    						// This break skips the trying-session check, so a failed slave never
    						// advances the server profile. A failed temp session falls through to that
    						// check.
    						break;
    					} else if (failedSession == sessionManager.mTempSession) {
    						WnsLog.w(
    								"SessionManager",
    								(new StringBuilder())
    										.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is mTempSession,mState = ")
    										.append(sessionManager.mState).toString());
    						sessionManager.mTempSession.close();
    						sessionManager.mTempSession = null;
    						if (sessionManager.mState == STATE_TEMP_OPENING) {
    							sessionManager.setState(STATE_OPENING);
    						}
    					}
    					if (sessionManager.isTryingSession(failedSession)) {
    						WnsLog.w(
    								"SessionManager",
    								(new StringBuilder())
    										.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is isTryingSession,mState = ")
    										.append(sessionManager.mState).toString());
    						sessionManager.getNextServerProfile(failedSession,msg.arg1);
    					} else {
    						WnsLog.e("SessionManager","handleMessage MSG_TYPE_OPEN_SESSION_FAIL is unknown session");
    						failedSession.close();
    					}
    				}
    			}
    			break;

    		case MSG_OPEN:
    			sessionManager.internalOpen();
    			break;

    		case MSG_CHECK_TIMEOUT:
    			sessionManager.checkAbandonSession();
    			sessionManager.checkCacheRequestTimeout();
    			Iterator iterator;

    			if (sessionManager.mTempSession != null)
    				sessionManager.mTempSession.checkRequestsTimeout();
    			if (sessionManager.mMasterSession != null)
    				sessionManager.mMasterSession.checkRequestsTimeout();
    			if (sessionManager.mSlaverSession != null)
    				sessionManager.mSlaverSession.checkRequestsTimeout();

    			iterator = sessionManager.mTryingSessionList.iterator();
    			while (iterator.hasNext()) {
    				Session tryingSession = (Session) iterator.next();
    				if (tryingSession != null)
    					tryingSession.checkRequestsTimeout();
    			}
    			iterator = sessionManager.mAbandonSessionList.iterator();
    			while (iterator.hasNext()) {
    				Session abandonedSession = (Session) iterator.next();
    				if (abandonedSession != null)
    					abandonedSession.checkRequestsTimeout();
    			}

    			sessionManager.acquireWakeLockInBackGround();
    			Session current = sessionManager.getSession();
    			if (current != null && current.isNoRequest() && sessionManager.mIsNeedBackGroudReset) {
    				sessionManager.internalOpen();
    				// Cleared after reopening, so the background reset happens once until the flag is
    				// set again.
    				sessionManager.mIsNeedBackGroudReset = false;
    			} else if (sessionManager.mSlaverSession != null && sessionManager.mSlaverSession.getLastReqTime() > 0L) {
    				// Example: with the default 180000 ms, a slave whose last request was 200000 ms
    				// ago is abandoned.
    				long idleTime = System.currentTimeMillis() - sessionManager.mSlaverSession.getLastReqTime();
    				long heartbeatTime = ConfigManager.getInstance().getSetting().getLong("HeartbeatTime",
    								180000L);
    				if (idleTime >= heartbeatTime) {
    					WnsLog.w("SessionManager",
    							(new StringBuilder())
    									.append("slave session idle for ")
    									.append(idleTime).append(" ms ,so abandon it")
    									.toString());
    					sessionManager.abandonSlave();		//如果slave客户端闲置时间长了。。。
    				}
    			}
    			// The timer is re-armed only here. Any early break in this case would stop the
    			// periodic timeout checks.
    			sessionManager.startTimer();
    			break;

    		case MSG_RESPONSE:
    			// arg1 selects the payload type: 0 is a Request and 1 is a TlvResponse. Other values
    			// are ignored.
    			int kind = msg.arg1;
    			if (sessionManager.responseManager != null) {
    				if (kind == 0) {
    					Request req = (Request) msg.obj;
    					sessionManager.responseManager.handleResponse(req);
    				} else if (kind == 1) {
    					TlvResponse tlvRes = (TlvResponse) msg.obj;
    					if (tlvRes != null){
    						sessionManager.responseManager.handleTlvResponse(tlvRes.getRequest(), tlvRes.isLast(), tlvRes.tlvBuf());
    					}
    				}

    			}
    			break;

    		case MSG_SESSION_ERROR:
    			Session errorSession = (Session) msg.obj;
    			int reason = msg.arg1;
    			WnsLog.e("SessionManager", (new StringBuilder()).append("MSG_TYPE_SESSION_ERROR reason = ").append(reason).toString());
    			// 562 is reported to the listener and returns without reopening or closing the
    			// session.
    			if (reason == 562) {
    				if (sessionManager.mListener != null) {
    					sessionManager.mListener.onError(562, null, null);
    				}
    				break;
    			}
    			if (errorSession == sessionManager.mMasterSession) {
    				AccessCollector.getInstance().setClientIP(null);
    			}
    			// Reopen on the same server profile only when the network is up and the app is in the
    			// foreground or the session still has requests. Otherwise close all sessions.
    			if (NetworkDash.isAvailable() && (sessionManager.mRunTimeState == WnsGlobal.RuntimeState.Foreground || !errorSession.isNoRequest())) {

    				sessionManager.startOpenSessionStatistic();
    				errorSession.openSession(sessionManager.mUin, errorSession.getServerProfile(), flag);

    			} else {
    				sessionManager.internalClose();
    			}
    			break;

    		case MSG_SCORE_TEST:
    			IpInfoManager ipInfoManager = ConfigManager.getInstance().getIpInfoManager();
    			if (ipInfoManager != null) {
    				SpeedTest.getInstance().start(sessionManager.mUin,ipInfoManager.getOperatorType());
    			}
    			if (sessionManager.mIsNeedScoreIP) {		//测试服务器
    				// Cleared before starting, so one request triggers at most one score test even if
    				// it throws.
    				sessionManager.mIsNeedScoreIP = false;
    				try {
    					(new ScoreTest()).start(sessionManager.mUin);
    				} catch (Exception exception) {
    					WnsLog.e("SessionManager", " ScoreTes error", exception);
    				}
    			}
    			break;

    		case MSG_ERROR:
    			sessionManager.internalClose();
    			sessionManager.mListener.onError(msg.arg1, msg.getData().getString("ERROR_MSG"), msg.obj);
    			break;

    		case MSG_CACHE_REQUEST:
    			Request request = (Request) msg.obj;
    			if (request != null)
    				sessionManager.mCacheRequest.add(request);
    			break;

    		case MSG_RELEASE_WAKELOCK:
    			sessionManager.releaseWakeLock();
    			break;

    		case MSG_OPEN_TIMEOUT:
    			sessionManager.openSessionTimeoutStatisic();
    			break;
    		case MSG_HEARTBEAT_RESULT:
    			int resultCode = msg.arg1;
    			 // Both 0 and 548 count as a successful heartbeat. arg2 carries the session number the
    			 // heartbeat was sent on.
    			 if(resultCode == 548 || resultCode == 0){
    				 if (sessionManager.mState == STATE_DETECT_SESSION) {

    						WnsLog.w("SessionManager",	"send heartbeat success under detect_seesion_state");
    						sessionManager.setState(STATE_ONLINE);
    						sessionManager.exitPowerSavingStatistic(551);
    						sessionManager.mRequestNum = 0L;
    						sessionManager.sendCacheRequest();
    					}
    					sessionManager.mIsNeedResendHeartBeat = flag;
    					if(sessionManager.mMasterSession != null){
    						// A reply from another session, after the master's first heartbeat is
    						// already back, makes the listener send on the master again.
    						if(sessionManager.mMasterSession.getSessionNO() !=msg.arg2  &&sessionManager.mMasterSession.isFirstHBBack()){
    							if(sessionManager.mListener != null){
    								WnsLog.i("SessionManager","heartbeat back but its not on master session ,and master session hb has  back, send hb via master session again");
    								sessionManager.mListener.onNewSession();
    							}
    						}else if(sessionManager.mMasterSession.getSessionNO() == msg.arg2 
    								&&!sessionManager.mMasterSession.isFirstHBBack()){
    							WnsLog.i("SessionManager","first heartbeat on session no:"+sessionManager.mMasterSession.getSessionNO()+" back");
    							sessionManager.mMasterSession.setFirstHBBack(flag);
    						}
    					}
    			 }else{
    				if (sessionManager.mState == STATE_DETECT_SESSION) {
    					WnsLog.w("SessionManager","send heartbeat fail under detect_seesion_state");
    					// The master is parked on the abandon list rather than closed, so any later
    					// open result for it takes the abandon branch and is closed there.
    					sessionManager.mAbandonSessionList.add(sessionManager.mMasterSession);
    					sessionManager.setMasterSession(null);
    					if (sessionManager.mSlaverSession == null) {
    						sessionManager.internalOpen();
    					}
    					sessionManager.exitPowerSavingStatistic(553);
    				}

    				if (sessionManager.mRunTimeState != WnsGlobal.RuntimeState.Foreground && resultCode == Session.ERR_SEND_FAILED ) {
    					// mIsNeedResendHeartBeat alternates. The first background failure with 515
    					// retries opening after 1 s. The next one closes everything and sets the flag
    					// back to true. A successful heartbeat also resets it to true.
    					if (sessionManager.mIsNeedResendHeartBeat) {
    						WnsLog.w("SessionManager",
    								"send heartbeat fail,so try once again");
    						sessionManager.mIsNeedResendHeartBeat = false;
    						if (NetworkDash.isAvailable()) {
    							sendMessageDelayed(obtainMessage(MSG_OPEN), 1000L);		//延迟打开Session！！！
    						}
    					} else {
    						WnsLog.w("SessionManager",
    								"send heartbeat fail,so close session");
    						sessionManager.mIsNeedResendHeartBeat = true;
    						sessionManager.internalClose();
    						break;
    					}
    				}
    			 }
    			break;

    		case MSG_TOO_MANY_REQUEST:
    			WnsLog.w("SessionManager", "server is overload!!!");
    			// Removing any queued 14 before posting a new one means repeated overload notices push
    			// the 30 s deadline back instead of stacking several closes.
    			removeMessages(MSG_OVERLOAD_CLOSE);
    			sendEmptyMessageDelayed(MSG_OVERLOAD_CLOSE, 30000L);	//发送30s超时信号
    			break;
    		case MSG_OVERLOAD_CLOSE:
    			WnsLog.w("SessionManager", "overload more than 30s,so close sessions");
    			sessionManager.internalClose();
    			break;
    		case MSG_THIRD_PARTY_SPEED_TEST:
    			ThirdPartySpeedTest.getInstance().start();
    			break;
    		}
    	}

    	final SessionManager sessionManager;
    }
}
