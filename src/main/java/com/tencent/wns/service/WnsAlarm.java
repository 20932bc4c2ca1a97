/*
 * Drives a shared heartbeat tick. SYSTEM_ALARM is registered through AlarmClockService, and a
 * SimpleClock is added when that registration fails or the device maker is listed in config. Both
 * clocks end in notifyAlarmTime, which drops ticks that come too close together, refreshes
 * WnsGlobal's runtime state and then calls each registered WnsAlarmListener. start calls stop
 * first, and setInteval pushes the new period to both clocks. All state is static: the class lock
 * guards the throttle timestamp and the interval, and the listener list has its own lock.
 */
package com.tencent.wns.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.os.clock.AlarmClock;
import com.tencent.base.os.clock.AlarmClockService;
import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsTracer;

import java.util.ArrayList;
import java.util.List;

public class WnsAlarm {
    /*
     * 一定时间内触发一次闹钟
     */
    public static final AlarmClock SYSTEM_ALARM = new AlarmClock("wns.heartbeat", 3 * 60 * 1000, new OnClockListener() {
        @Override
        public boolean onClockArrived(Clock clock) {
            notifyAlarmTime("SYSTEM");
            return true;
        }
    });
    /**
     * Used only by the SimpleClock path; its ticks pass the same throttle and are traced as
     * FOREGROUND.
     */
    private static final OnClockListener FOREGROUND_ALARM_LISTENER = new OnClockListener() {
        @Override
        public boolean onClockArrived(Clock clock) {
            notifyAlarmTime("FOREGROUND");
            return true;
        }
    };
    // 记录上一次心跳时间
    private static volatile long LAST_ALARM_TIME = System.currentTimeMillis();
    /**
     * Heartbeat period in ms, default 180000, the same as SYSTEM_ALARM's initial interval; it also
     * sets the width of the throttle window.
     */
    private static volatile long NEXT_INTERVAL = 3 * 60 * 1000;
    private static List<WnsAlarmListener> SYSTEM_ALARM_LISTENERS = new ArrayList<WnsAlarmListener>();
    private static SimpleClock simpleClock;


    static void notifyAlarmTime(String source) {
        // 判断触发时由哪个闹钟引起（发生多次，表明可能闹钟未准确触发）
        WnsTracer.autoTrace(1, "WnsAlarm", "Alarm Notify From " + source, null);
        // 防止多个闹钟在限定时间内多次触发
        synchronized (WnsAlarm.class) {
            // A tick is accepted only if more than NEXT_INTERVAL minus 30 s has passed since the
            // last accepted one: with 180000 ms that is over 150000 ms. The check and the update
            // share the lock, so two clocks firing together cannot both pass.
            if ((System.currentTimeMillis() - WnsAlarm.LAST_ALARM_TIME) > (WnsAlarm.NEXT_INTERVAL - 30 * 1000)) {
                LAST_ALARM_TIME = System.currentTimeMillis();
            } else {
                WnsTracer.autoTrace(2, "WnsAlarm", "Alarm Denied From " + source, null);
                return;
            }
        }

        // The state is refreshed before listeners run, so they read the current foreground,
        // background or power-save mode.
        WnsGlobal.checkRuntimeState();
        notifyListeners();
    }

    public static void start() {
        // Without this, a second start would leave the earlier alarm or SimpleClock running
        // alongside the new one.
        stop();
        boolean amarlMgr = AlarmClockService.set(SYSTEM_ALARM);
        String hbUseHandlerManu = (String) ConfigManager.getInstance().getSetting()
                .getObject("HeartbeatHandlerManu", "");
        // 如果systemclock 设置失败 或者使用simpleclock的厂家 使用simpleclock 心跳
        if (!amarlMgr || (!TextUtils.isEmpty(hbUseHandlerManu) && hbUseHandlerManu.contains(Build.MANUFACTURER.toLowerCase()))) {
            // The maker test is a substring match of the lowercased Build.MANUFACTURER against the
            // setting, and an empty setting never matches; when the maker matches but the system
            // alarm succeeded, both clocks run and the throttle keeps them to one accepted tick
            // per window.
            WnsTracer.autoTrace(1, "WnsAlarm", "alarmManager failed use SimpleClock ,manu="
                    + Build.MANUFACTURER + ",hbUseHandlerManu=" + hbUseHandlerManu + ",amarlMgr re=" + amarlMgr, null);
            // Uses the current heartbeat interval; a later setInteval changes it.
            long interval = NEXT_INTERVAL;
            simpleClock = SimpleClock.set(interval, interval, FOREGROUND_ALARM_LISTENER);
        }

        WnsTracer.autoTrace(4, "WnsAlarm", "Heartbeat Alarm Enabled :)", null);
    }

    public static void stop() {
        AlarmManager alarmMgr = (AlarmManager) Global
                .getSystemService(Context.ALARM_SERVICE);

        // Cancels any AlarmManager alarm held under an equal PendingIntent (action set to the
        // alarm's name prefix, request code 0) before cancelling the clock objects themselves.
        PendingIntent pi = PendingIntent
                .getBroadcast(Global.getContext(), 0, new Intent(
                        WnsAlarm.SYSTEM_ALARM.getNamePrefix()), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pi);
        WnsAlarm.SYSTEM_ALARM.cancel();
        SimpleClock.cancel(simpleClock);
    }

    /**
     * 设定心跳间隔
     *
     * @param interval 单位：毫秒
     */
    public static void setInteval(long interval) {
        synchronized (WnsAlarm.class) {
            // Written under the class lock so the window check in notifyAlarmTime reads a value
            // consistent with its own update.
            WnsAlarm.NEXT_INTERVAL = interval;
        }
        SYSTEM_ALARM.setInterval(interval);
        // Only present after start has taken the SimpleClock path.
        if (simpleClock != null) {
            simpleClock.setInterval(interval);
        }
    }

    public static long getInterval() {
        return NEXT_INTERVAL;
    }

    private static void notifyListeners() {
        Object[] listeners;
        synchronized (SYSTEM_ALARM_LISTENERS) {
            // Listeners run on a snapshot outside the lock, so one can add or remove listeners
            // from inside onAlarmArrived without disturbing the loop.
            listeners = WnsAlarm.SYSTEM_ALARM_LISTENERS.toArray();
        }

        for (Object listener : listeners) {
            ((WnsAlarmListener) listener).onAlarmArrived();
        }
    }

    /**
     * Duplicates are kept: a listener added twice is called twice per tick, and each
     * removeListener drops one occurrence.
     */
    public static void addListener(WnsAlarmListener listener) {
        synchronized (SYSTEM_ALARM_LISTENERS) {
            WnsAlarm.SYSTEM_ALARM_LISTENERS.add(listener);
        }
    }

    public static void removeListener(WnsAlarmListener listener) {
        synchronized (SYSTEM_ALARM_LISTENERS) {
            WnsAlarm.SYSTEM_ALARM_LISTENERS.remove(listener);
        }
    }

    /**
     * 心跳回调
     */
    public interface WnsAlarmListener {
        /**
         * 当心跳到来
         */
        void onAlarmArrived();
    }
}
