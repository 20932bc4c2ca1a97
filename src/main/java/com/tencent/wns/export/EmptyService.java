/*
 * Runs as a foreground daemon service that starts the WNS main service once per instance and
 * answers push activation requests that arrive as start intents. startMe reads a scene from the
 * intent. For scene 2 with a valid uin, it posts a request to the static main-thread handler. The
 * handler checks the logged-in servant and either replies at once or waits for a push. When net
 * detection is on, pushReceiver turns local push broadcasts into handler messages; these cancel
 * the wait and reply with success or a mismatch code. If no push arrives, a timeout sends the
 * reply. Every reply is reported to AccessCollector and broadcast only to CONST_QQ_PKG.
 */
package com.tencent.wns.export;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.AbstractBizServant;
import com.tencent.wns.service.WnsBinder;
import com.obdavel.daemon.log.DaemonLog;
import com.obdavel.daemon.log.DaemonLogger;
import com.obdavel.daemon.service.ForegroundDaemonService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 空壳前台Service，运行在独立进程中，负责启动WNS并处理QQ发来的推送拉活请求。
 */
public class EmptyService extends ForegroundDaemonService {
    private static final String TAG = "EmptyService";

    /**
     * Target of every reply broadcast: setPackage limits delivery to this package, and the action
     * selects the receiver there.
     */
    private static final String CONST_QQ_PKG = "com.tencent.mobileqq";
    private static final String CONST_QQ_RECEIVER_ACTION = "com.tencent.mobileqq.qzone.ACTION_CALL_QZONE_WNS";
    private static final String PARAM_FROM = "param_from";
    public static final String PARAM_UIN = "param_uin";
    public static final String PARAM_RETCODE = "param_ret";
    public static final String PARAM_PUSH_COUNT = "param_push_count";
    public static final String PARAM_PUSH_DATA = "param_push_data";
    public static final String PARAM_SCENE = "param_scene";

    private static final int RET_SHIFT = 2000;
    /**
     * Added to a code to mark context. sendPushAck2QQ adds it when the request carried push data,
     * so 3005 becomes 13005. reportStartSource adds it when WNS was already started, so scene 2
     * becomes 10002.
     */
    private static final int RET_REPORT_SHIFT = 10000;
    /**
     * Result codes sent back in PARAM_RETCODE. 0 means a push for the same uin arrived during the
     * wait; each 3xxx code names why the request ended without one.
     */
    private static final int RET_SUCC = 0;
    private static final int RET_DIFF_UIN= 3001;
    private static final int RET_FAIL = 3002;
    private static final int RET_GUEST = 3003;
    private static final int RET_PUSH_CLOSE = 3004;
    private static final int RET_NO_PUSH = 3005;
    private static final int RET_PUSH_ACT_DATA_INVALID = 3006;
    private static final int RET_PUSH_ACT_NOTIFY_FAIL = 3007;
    private static final int RET_NOT_LOGIN = 3008;
    private static final int RET_NOT_SUPPORT = 3009;

    /**
     * Only JSON entries whose pushtype is in this list become push data; other entries are
     * skipped.
     */
    private static final List<Integer> PUSH_ACT_TYPE = Arrays.asList(1, 2);
    /**
     * Both values are read once when the class loads, so later config changes are not seen here.
     * With the defaults, the wait for a push lasts 1500 × 6 = 9000 ms.
     */
    static final long QQ_PUSH_BROADCAST_DELAY = ConfigManager.getInstance().getWnsSettingCfg("PushActiveCheckDelay", 1500);
    static final int QQ_PUSH_BROADCAST_TRY_TIME = (int) ConfigManager.getInstance().getWnsSettingCfg("PushActiveCheckTimes", 6);
    /**
     * uin of the latest accepted start request (uin >= 10000). A later local push broadcast counts
     * as success only if its uin equals this value.
     */
    static long lastQQPushUin;
    /**
     * Runs on the main looper, so requests, push notices and timeouts are handled in order on one
     * thread. This code keeps at most one MSG_WAIT_TIMEOUT pending.
     */
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is the Pair(uin, push JSON or null) posted by startMe. Each branch below
                // either sets handled, meaning reply now, or leaves it false, meaning wait for a
                // push.
                case MSG_LOGIN_BROADCAST: {
                    Pair<Long, String> pair = (Pair<Long, String>) msg.obj;
                    long uin = pair.first;
                    int ret = 0;
                    boolean handled = false;
                    // Taken from the original pair, so it decides whether the reply gets
                    // RET_REPORT_SHIFT even when the data later proves invalid.
                    boolean hasPushData = !TextUtils.isEmpty(pair.second);
                    AbstractBizServant servant = WnsBinder.Instance.getLoginUser();
                    //判断是否登录qzone
                    if (servant == null) {
                        ret = RET_NOT_LOGIN;
                        handled = true;
                        WnsLog.i(TAG, "not login");
                    }else {
                        // The uin mismatch is checked before guest status and push-off, so a
                        // mismatched request never reaches the push checks.
                        long qzoneUin = servant.getAccountUin();
                        if (qzoneUin != uin) {
                            ret = RET_DIFF_UIN;
                            handled = true;
                        } else if (servant.isGuest()) {
                            ret = RET_GUEST;
                            handled = true;
                        } else if (!servant.isPushEnabled()) {
                            ret = RET_PUSH_CLOSE;
                            handled = true;
                        } else {
                            // arg2 is 1 on requests posted by startMe, so
                            // BROADCASTER_WNS_RECV_PUSH_ACT is sent locally before any push
                            // decision is made.
                            if (msg.arg2 > 0) {
                                WnsLog.i(TAG, "notify detect net");
                                msg.arg2 = 0;
                                LocalBroadcastManager.getInstance(Global.getContext()).sendBroadcast(new Intent(Const.Push.BROADCASTER_WNS_RECV_PUSH_ACT));
                            }
                            // Carried entries are shown directly only when PushActiveShow is 1. An
                            // empty parse result ends in RET_PUSH_ACT_DATA_INVALID instead of a
                            // wait.
                            if (pair.second != null && ConfigManager.getInstance().getWnsSettingCfg("PushActiveShow", 0) == 1) {
                                List<Pair<byte[], Long>> list = parsePushActData(pair.second);
                                if (list != null && !list.isEmpty()) {
                                    WnsLog.i(TAG, "showing " + list.size() + " act pushes");
                                    // Sends one report per entry; for example, three parsed
                                    // entries give three wns.push.act.data.count events.
                                    reportPushActCount("wns.push.act.data.count", uin, list.size());
                                    // Receives (encoded attributes, addTime) pairs. A false return
                                    // changes the code, but the request is still answered at once.
                                    if (false == servant.onPushArrivedData(list, (byte) 2)) {
                                        ret = RET_PUSH_ACT_NOTIFY_FAIL;
                                    }
                                    handled = true;
                                } else {
                                    WnsLog.i(TAG, "ivalid push json string＝" + pair.second);
                                    msg.obj = new Pair<Long, String>(pair.first, null);
                                    ret = RET_PUSH_ACT_DATA_INVALID;
                                    handled = true;
                                }
                            } else if (pushActUseNetDetect()) {
                                ret = RET_NO_PUSH;
                                WnsLog.i(TAG, "Settings.PUSH_ACT_SHOW closed,or null push json=" + pair.second + ",use net detect open , waiting for push");
                            } else {
                                ret = RET_NOT_SUPPORT;
                                handled = true;
                                WnsLog.i(TAG, "reject this push act, json = " + pair.second);
                            }
                        }
                    }
                    //过滤不合法，没有意义的推送消息，立刻告诉空间结果
                    if (handled) {
                        //立即通知qzone，不等待push消息
                        sendPushAck2QQ(uin, ret, hasPushData);
                    } else {
                        WnsLog.i(TAG, "delay " + QQ_PUSH_BROADCAST_DELAY * QQ_PUSH_BROADCAST_TRY_TIME + "s to wait push,uin=" + uin);
                        // A newer request replaces any pending timeout. Only the latest uin gets a
                        // timeout reply, and the replaced request gets none.
                        if (handler.hasMessages(MSG_WAIT_TIMEOUT)) {
                            WnsLog.i(TAG, "remove a pending timeout msg");
                            handler.removeMessages(MSG_WAIT_TIMEOUT);
                        }
                        Message waitPush = handler.obtainMessage(MSG_WAIT_TIMEOUT, uin);
                        // arg1 carries hasPushData to the timeout, so its reply gets the same
                        // shift as an immediate one.
                        waitPush.arg1 = hasPushData ? 1 : 0;
                        handler.sendMessageDelayed(waitPush, QQ_PUSH_BROADCAST_DELAY * QQ_PUSH_BROADCAST_TRY_TIME);
                    }
                }
                break;
                case MSG_RECV_PUSH_BROADCAST: {
                    // Acts only while a timeout is pending. Removing it first stops the timeout
                    // from sending a second reply.
                    if (handler.hasMessages(MSG_WAIT_TIMEOUT)) {
                        handler.removeMessages(MSG_WAIT_TIMEOUT);
                        // obj is the uin from the local push broadcast (0 if absent) and is
                        // compared with lastQQPushUin. arg1 is that broadcast's push count,
                        // reported once per push.
                        long uin = Long.valueOf(msg.obj.toString());
                        int ret = uin == lastQQPushUin ? RET_SUCC : RET_DIFF_UIN;
                        sendPushAck2QQ(uin, ret);
                        reportPushActCount("wns.push.act.count", uin, msg.arg1);
                    } else {
                        WnsLog.i(TAG, "has no pending push act");
                    }
                    break;
                }
                case MSG_WAIT_TIMEOUT: {
                    // Reached when no push broadcast arrived within QQ_PUSH_BROADCAST_DELAY ×
                    // QQ_PUSH_BROADCAST_TRY_TIME. Replies RET_NO_PUSH, or 13005 if the request
                    // carried data.
                    long uin = Long.parseLong(msg.obj.toString());
                    WnsLog.i(TAG, "wait for push timeout uin=" + uin);
                    sendPushAck2QQ(uin, RET_NO_PUSH, msg.arg1 == 1);
                    break;
                }
                default:
                    super.handleMessage(msg);
                    WnsLog.i(TAG, "unknown msg " + msg);
                    break;
            }
        }
    };
    /**
     * Compile-time constants, so the handler above can use them as case labels even though they
     * are declared later.
     */
    private static final int MSG_WAIT_TIMEOUT = 2;
    private static final int MSG_RECV_PUSH_BROADCAST = 1;
    private static final int MSG_LOGIN_BROADCAST = 0;

    /**
     * Returns an empty list for empty or null input and for any parse error. That includes an
     * element that is not an object or lacks pushtype or addTime, which discards the whole array.
     * Entries of an unlisted type are skipped without affecting the rest.
     */
    static List<Pair<byte[], Long>> parsePushActData(String json) {
        WnsLog.i(TAG, "parsePushActData=" + json);
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }

        try {
            JSONArray array = new JSONArray(json);
            List<Pair<byte[], Long>> result = new ArrayList<Pair<byte[], Long>>();
            JSONObject jObj = null;
            for (int i = 0, size = array.length(); i< size; ++i) {
                jObj = array.getJSONObject(i);
                if (jObj != null) {
                    int pushType = jObj.getInt("pushtype");
                    if (!PUSH_ACT_TYPE.contains(pushType)) {
                        WnsLog.i(TAG, "unknown push act type " + pushType);
                        continue;
                    }
                    long addTime = jObj.getLong("addTime");
                    // Every key of the entry, pushtype and addTime included, is copied into one
                    // UniAttribute encoded as UTF-8 and paired with addTime. For example, an array
                    // of two valid objects yields two pairs.
                    Iterator<String> iter = jObj.keys();
                    if (iter != null && iter.hasNext()) {
                        UniAttribute attr = new UniAttribute();
                        attr.setEncodeName("utf-8");
                        while (iter.hasNext()) {
                            String key = iter.next();
                            attr.put(key, jObj.get(key));
                        }
                        result.add(new Pair<byte[], Long>(attr.encode(), addTime));
                    }
                }
            }
            return result;
        } catch (Throwable e) {
            WnsLog.e(TAG, "", e);
            return Collections.emptyList();
        }
    }

    /**
     * A count of zero or less sends no report.
     */
    static void reportPushActCount(String event, long uin, int count) {
        WnsLog.i(TAG, "report push active " + event + ", count=" + count + ",uin=" + uin);
        for (int i = 0; i < count; ++i) {
            AccessCollector.getInstance().reportForce(event, uin, 0, 0);
        }
    }

    /**
     * Reports the uin and code under wns.push.broad before broadcasting, so every reply is counted
     * on this side.
     */
    static void sendPushAck2QQ(long uin, int ret) {
        WnsLog.i(TAG, "send broadcast to notify qq uin = " + uin + ", ret=" + ret);
        AccessCollector.getInstance().reportForce("wns.push.broad", uin, ret, 0);
        Intent intent = new Intent();
        intent.setAction(CONST_QQ_RECEIVER_ACTION);
        intent.setPackage(CONST_QQ_PKG);
        intent.putExtra(PARAM_UIN, uin);
        intent.putExtra(PARAM_RETCODE, ret);
        Global.sendBroadcast(intent);
        WnsLog.i(TAG, "send broadcast to notify qq uin = " + uin + ", ret=" + ret + ",end");
    }

    /**
     * When shift is true, adds RET_REPORT_SHIFT, so RET_NO_PUSH 3005 becomes 13005; when false,
     * sends the code unchanged.
     */
    static void sendPushAck2QQ(long uin, int code, boolean shift) {
        WnsLog.i(TAG, "send broadcast to notify qq uin = " + uin + ", ret=" + code + ", shiftRet=" + shift);
        sendPushAck2QQ(uin, shift ? RET_REPORT_SHIFT + code : code);
    }

    /**
     * Per-instance flag: the WNS main service is started only on the first non-internal start this
     * instance handles.
     */
    private boolean started = false;
    /**
     * Time-seeded source used only to sample start-source reports.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Does nothing when the task is removed; the superclass version is not called.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (shouldStartDaemon()) {
                WnsLog.i(TAG, "starting daemon");
                super.onStartCommand(intent, flags, startId);
            } else {
                WnsLog.i(TAG, "stopping foreground");
                stopForeground(true);
            }

            if (!isInternalStart(intent)) {
                startMe(intent);
            } else {
                WnsLog.i(TAG, "internal start");
            }
        } catch (Throwable e) {
            WnsLog.e(TAG, "", e);
        }
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Registers the receiver only when net detection is on at creation. Superclass creation, with
     * its log routed to WnsLog, runs only when StartDaemon2 is 1.
     */
    public void onCreate() {
       try {
           if (pushActUseNetDetect()) {
              LocalBroadcastManager.getInstance(Global.getContext()).registerReceiver(pushReceiver, new IntentFilter(Const.Push.BROADCASTER_WNS_RECV_PUSH));
            }
           if (shouldStartDaemon()) {
              DaemonLog.setLogger(new DaemonLogger() {
                   public void i(String tag, String msg) {
                       WnsLog.i(tag, msg);
                   }

                   public void d(String tag, String msg) {
                       WnsLog.d(tag, msg);
                   }

                   public void w(String tag, String msg) {
                       WnsLog.w(tag, msg);
                   }

                   public void e(String tag, String msg, Throwable t) {
                       WnsLog.e(tag, msg, t);
                   }
               });
               super.onCreate();
            }
       } catch (Throwable e) {
           WnsLog.e(TAG, "", e);
       }

    }

    /**
     * Binding is refused by returning null.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        try {
            // Superclass teardown runs first, so if it throws, the unregister step below is
            // skipped and only the log remains.
            super.onDestroy();
            LocalBroadcastManager.getInstance(Global.getContext()).unregisterReceiver(pushReceiver);
        } catch (Throwable e) {
            WnsLog.e(TAG, "", e);
        }

    }

    /**
     * These lifecycle overrides only wrap the superclass call, so its exceptions are logged
     * instead of thrown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Throwable e) {
            WnsLog.e(TAG, "", e);
        }
    }

    @Override
    public void onLowMemory() {
        try {
            super.onLowMemory();
        } catch (Throwable e) {
            WnsLog.e(TAG, "", e);
        }

    }

    @Override
    public void onTrimMemory(int level) {
       try {
            super.onTrimMemory(level);
        } catch (Throwable e) {
            WnsLog.e(TAG, "", e);
        }
    }

    @Override
    public void onRebind(Intent intent) {
        try {
           super.onRebind(intent);
        } catch (Throwable e) {
            WnsLog.e(TAG, "", e);
        }
    }
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            super.onStart(intent, startId);
        }catch (Throwable e) {
            WnsLog.e(TAG, "", e);
        }
    }
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void startMe(Intent intent) {
        // scene defaults to 1 and comes from PARAM_SCENE, else from start_source. It is -1 for a
        // null intent or unreadable extras. tmpStarted keeps the flag from before this call for
        // the report.
        int scene = 1;
        boolean tmpStarted = started;
        try {
            if (intent != null) {
                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        if (bundle.containsKey(PARAM_SCENE)) {
                            WnsLog.i(TAG, "scene from param_scene");
                            scene = intent.getIntExtra(PARAM_SCENE, 1);
                        } else if (bundle.containsKey("start_source")) {
                            WnsLog.i(TAG, "scene from start_source");
                            scene = intent.getIntExtra("start_source", 1);
                        } else {
                            WnsLog.i(TAG, "scene from no key");
                        }
                    } else {
                        WnsLog.i(TAG, "intent has no extra");
                    }
                } catch (Throwable e) {
                    // 读取参数失败时场景记为-1
                    scene = -1;
                    // Rethrown so the outer catch skips the push and start steps; the report below
                    // still runs with scene -1.
                    throw e;
                }
            } else {
                scene = -1;
            }
            WnsLog.i(TAG, "start scene = " + scene + ", started＝" + started);
            // Scene 2 is a push activation request. A uin below 10000, or a missing one (-1), is
            // ignored and gets no reply.
            if (scene == 2) {
                long uin = intent.getLongExtra(PARAM_UIN, -1);
                WnsLog.i(TAG, "qq push start uin=" + uin);
                if (uin >= 10000) {
                    lastQQPushUin = uin;
                    Message msg = handler.obtainMessage(MSG_LOGIN_BROADCAST, new Pair(uin, intent.getStringExtra(PARAM_PUSH_DATA)));
                    msg.arg1 = QQ_PUSH_BROADCAST_TRY_TIME + 1;
                    // Setting arg2 makes the handler send the local push-act notice for this
                    // request.
                    msg.arg2 = 1;
                    handler.sendMessage(msg);
                }
            }
            // Starts the service by class name, with the scene as start_source. started becomes
            // true only after startService returns, so a throw leaves it false for the next start.
            if (!started) {
                WnsLog.i(TAG, "starting wns");
                Intent wnsIntent = new Intent();
                wnsIntent.setComponent(new ComponentName(Global.getContext(), "com.tencent.wns.service.WnsMain"));
                wnsIntent.putExtra("start_source", scene);
                Global.startService(wnsIntent);
                started = true;
            }
        } catch (Throwable e) {
            WnsLog.e(TAG, " ", e);
        }
        // Runs after the catch, so every call is sampled, including failed ones.
        reportStartSource(scene, tmpStarted);
    }

    private void reportStartSource(int scene, boolean started) {
        // Reports about one call in cycle (20 by default). The value gets RET_REPORT_SHIFT when
        // WNS was already started; for example, scene 1 already started gives 10001.
        int cycle = (int) ConfigManager.getInstance().getWnsSettingCfg("AccReportSamples", 20);
        if (random.nextInt() % cycle == 0) {
            AccessCollector.getInstance().reportForce("wns.start.source.all", 0L, started ? scene + RET_REPORT_SHIFT : scene, 0);
        }
    }

    /**
     * Fixed values returned to ForegroundDaemonService; how they are used is decided in the
     * superclass.
     */
    @Override
    public int getConnMax() {
        return 15;
    }

    @Override
    public int getConnIntervalMs() {
        return 50;
    }

    @Override
    public int getPort() {
        return 0;
    }

    @Override
    protected String getNotifyTitle() {
        return "QQ空间";
    }

    @Override
    protected String getNotifyContent() {
        return "QQ空间已启动";
    }

    /**
     * The foreground notification icon comes from the host interface at each call.
     */
    @Override
    protected int getNotifyIcon() {
        return Global.getHostInterface().getForegroundNotiIcon();
    }

    @Override
    public String getDaemonName() {
        return "daemon";
    }

    /**
     * Reads StartDaemon2 through getSetting(), not getWnsSettingCfg. Any value other than 1
     * (default 0) keeps the daemon off.
     */
    public static boolean shouldStartDaemon() {
        return ConfigManager.getInstance().getSetting().getLong("StartDaemon2", 0) == 1;
    }

    /**
     * Read on each call, unlike the static delay values, so a change affects the next request or
     * receive.
     */
    public static boolean pushActUseNetDetect() {
        return ConfigManager.getInstance().getWnsSettingCfg("PushActiveUseDetect", 0) == 1;
    }

    /**
     * Static, so onCreate and onDestroy work with the same object. It rechecks the flag and the
     * action on each receive and hands the uin and push count to the handler instead of replying
     * itself.
     */
    private static final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pushActUseNetDetect() && intent != null && Const.Push.BROADCASTER_WNS_RECV_PUSH.equalsIgnoreCase(intent.getAction())) {
                long uin = intent.getLongExtra(PARAM_UIN, 0);
                int pushCount = intent.getIntExtra(PARAM_PUSH_COUNT, 0);
                WnsLog.i(TAG, "recv localbroadcast push uin = " + uin+",pushCount=" + pushCount);
                handler.obtainMessage(MSG_RECV_PUSH_BROADCAST, pushCount, 0, uin).sendToTarget();
            }
        }
    };
}
