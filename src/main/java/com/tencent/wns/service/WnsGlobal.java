/*
 * Holds process-wide settings (client, domain list, startup time) and tracks whether the app is in
 * foreground, background or power-saving mode. The mode comes from BACKGROUND_BEGIN_TIME alone: 0
 * means foreground, otherwise it is the elapsedRealtime when the app went to background, and 15
 * minutes after that it counts as power saving. checkRuntimeState recomputes the mode, reports it
 * to AccessCollector and, on a change, sends an event and calls the RuntimeStateListeners. It runs
 * from a 10-second SimpleClock started at class load, from setBackground and from WnsAlarm ticks.
 */
package com.tencent.wns.service;

import android.os.SystemClock;

import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.List;

public final class WnsGlobal {
    private static Client client = new Client(0, 0, "NO_APPID_ERROR", "12345", "AND_WNS_2.0", 0);
    private static ArrayList<String> domain = null;
    /**
     * Taken from elapsedRealtime, which keeps counting through sleep and ignores wall-clock
     * changes; startupTimespan measures from it.
     */
    public static long STARTUP_TIME = SystemClock.elapsedRealtime();

    public static final void setClient(Client client) {
        WnsGlobal.client = client;
    }

    public static final Client getClient() {
        return client;
    }

    public static final void setDomain(ArrayList<String> domains) {
        domain = domains;
    }

    public static final ArrayList<String> getDomain() {
        return domain;
    }

    /**
     * 0 means foreground; any positive value is the elapsedRealtime when background began.
     */
    private static volatile long BACKGROUND_BEGIN_TIME = 0;
    // 进入后台超过该时长即为省电模式
    private static long POWERSAVE_TIMESPAN = 15 * 60 * 1000;

    public static final long startupTimespan() {
        return SystemClock.elapsedRealtime() - STARTUP_TIME;
    }

    /**
     * The static block below runs after the field initialisers and sets a positive start time, so
     * the first check yields Background, matching this value, and no change event fires until
     * setBackground(false) is called or 15 minutes pass.
     */
    private static RuntimeState LAST_STATE = RuntimeState.Background;
    private static final List<RuntimeStateListener> RUNTIME_STATE_LISTENERS = new ArrayList<RuntimeStateListener>();

    private static final OnClockListener RUNTIME_STATE_CLOCK = new OnClockListener() {
        @Override
        public boolean onClockArrived(Clock clock) {
            checkRuntimeState();
            return true;
        }
    };

    static {
        // Polling is what notices the Background to PowerSaving step, since no call marks that
        // moment.
        SimpleClock.set(10000, 10000, RUNTIME_STATE_CLOCK);
        WnsGlobal.BACKGROUND_BEGIN_TIME = SystemClock.elapsedRealtime();
    }

    public static void checkRuntimeState() {
        RuntimeState state;
        RuntimeState lastState;

        // Reading and replacing LAST_STATE under one lock gives each caller a distinct previous
        // state, so one transition is not reported twice.
        synchronized (WnsGlobal.class) {
            state = getRuntimeState();
            lastState = LAST_STATE;

            LAST_STATE = state;
        }

        // 0: 前台, 1: 后台, 2: 省电
        int runMode = state.equals(RuntimeState.Foreground) ? 0
                : (state.equals(RuntimeState.Background) ? 1 : 2);
        // The run mode is sent on every call, changed or not.
        AccessCollector.getInstance().setRunMode(runMode);

        if (state != lastState) {
            WnsNotify.sendEvent(Const.Event.RUNTIME_STATE, runMode);
            WnsLog.w("WnsMain", "Runtime State Changed from " + lastState + " → " + state);

            Object[] listeners;
            synchronized (WnsGlobal.RUNTIME_STATE_LISTENERS) {
                listeners = WnsGlobal.RUNTIME_STATE_LISTENERS.toArray();
            }

            // Listeners run on a snapshot outside the list lock; null entries are skipped.
            if (listeners != null) {
                for (Object l : listeners) {
                    RuntimeStateListener listener = (RuntimeStateListener) l;

                    if (listener != null) {
                        listener.onRuntimeStateListener(lastState, state);
                    }
                }
            }
        }
    }

    public static final boolean isForeground() {
        // True only when the start time is 0.
        return WnsGlobal.BACKGROUND_BEGIN_TIME < 1;
    }

    /**
     * Example: background began at 1000000 ms; at 1899999 the gap 899999 is under 900000, so
     * Background; from 1900000 on it is PowerSaving.
     */
    public static final boolean isBackground() {
        return WnsGlobal.BACKGROUND_BEGIN_TIME > 0
                && (SystemClock.elapsedRealtime() - WnsGlobal.BACKGROUND_BEGIN_TIME < POWERSAVE_TIMESPAN);
    }

    public static final boolean isPowerSave() {
        return WnsGlobal.BACKGROUND_BEGIN_TIME > 0
                && (SystemClock.elapsedRealtime() - WnsGlobal.BACKGROUND_BEGIN_TIME >= POWERSAVE_TIMESPAN);
    }

    public static long inBackgroundTime() {
        // 0 in foreground, otherwise milliseconds since entering background.
        return !isForeground() ? (SystemClock.elapsedRealtime() - WnsGlobal.BACKGROUND_BEGIN_TIME) : 0;
    }

    public static final boolean isBackgroundOrPowerSaving() {
        return WnsGlobal.BACKGROUND_BEGIN_TIME > 0;
    }

    public static RuntimeState getRuntimeState() {
        return isForeground() ? RuntimeState.Foreground : (isBackground() ? RuntimeState.Background : RuntimeState.PowerSaving);
    }

    public static void setBackground(boolean background) {
        synchronized (WnsGlobal.class) {
            // Acts only on a real change, so repeated setBackground(true) keeps the first start
            // time and does not restart the power-save countdown; on this path checkRuntimeState
            // and its listeners run while the class lock is held.
            if (isBackgroundOrPowerSaving() != background) {
                WnsGlobal.BACKGROUND_BEGIN_TIME = background ? SystemClock.elapsedRealtime() : 0;
                checkRuntimeState();
            }
        }
    }

    public static void addRuntimeStateListener(RuntimeStateListener listener) {
        synchronized (WnsGlobal.RUNTIME_STATE_LISTENERS) {
            WnsGlobal.RUNTIME_STATE_LISTENERS.add(listener);
        }
    }

    public static void removeRuntimeStateListener(RuntimeStateListener listener) {
        synchronized (WnsGlobal.RUNTIME_STATE_LISTENERS) {
            WnsGlobal.RUNTIME_STATE_LISTENERS.remove(listener);
        }
    }

    // 访客前缀处理

    private static String[] guestPrefixList = new String[0];

    public static void setGuestPrefix(String prefixes) {
        // A null argument throws here and leaves the list null, so needGuestPrefix then returns
        // false for every event.
        try {
            // Entries are separated by semicolons, for example a;b gives a and b; each call also
            // installs a new collection filter in AccessCollector.
            guestPrefixList = prefixes.split(";");
        } catch (Exception exception) {
            guestPrefixList = null;
        }

        AccessCollector.getInstance().setCollectFilter(new AccessCollector.Filter() {
            @Override
            public Statistic onStatisticCollect(Statistic statistic) {
                String event = statistic.getValue(10);
                // Matching events get ".qq" appended to the value at key 10.
                if (needGuestPrefix(event)) {
                    statistic.setValue(10, event + ".qq");
                }
                return statistic;
            }
        });
    }

    public static boolean needGuestPrefix(String event) {
        if (guestPrefixList != null) {
            for (String str : guestPrefixList) {
                // Exact match, not a prefix test. A null event never matches.
                if (str.equals(event)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public enum RuntimeState {
        Foreground, Background, PowerSaving
    }

    /**
     * Called only on a change, with the previous and new state, on whichever thread ran
     * checkRuntimeState.
     */
    public interface RuntimeStateListener {
        void onRuntimeStateListener(RuntimeState oldState, RuntimeState newState);
    }

}
