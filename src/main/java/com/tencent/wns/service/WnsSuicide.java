package com.tencent.wns.service;

import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.wns.data.Const;

/**
 * Wns service suicide mechanism
 */
public class WnsSuicide {
    /**
     * This is not reassigned anywhere shown, so setEnabled cannot turn the mechanism off.
     */
    private static boolean SUICIDE_ENABLED      = true;

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms.
     */
    private static long SUICIDE_TIMESPAN        = 12 * 60 * 60 * 1000; // 12 hours
    private static final long INTERVAL_CHECK_SUICIDE = 30 * 1000; // 30 seconds

    private static SimpleClock SUICIDE_CLOCK = null;
    private static OnClockListener SUICIDE_CLOCK_LISTENER = new OnClockListener() {
        @Override
        public boolean onClockArrived(Clock clock) {
            if (isSuicideTime()) {
                // Notify the idle event; exit directly if it could not be sent.
                if (!WnsNotify.sendEvent(Const.Event.SUICIDE_TIME, android.os.Process.myPid())) {
                    System.exit(0);
                }
            }
            return true;
        }
    };

    /**
     * Turns the suicide check on or off; while on, it runs every 30 s.
     *
     * @param enabled whether the service may end itself
     */
    public static final void setEnabled(boolean enabled) {
        SUICIDE_ENABLED = enabled;
        SimpleClock.cancel(SUICIDE_CLOCK);
        SUICIDE_CLOCK = enabled ? SimpleClock.set(INTERVAL_CHECK_SUICIDE, INTERVAL_CHECK_SUICIDE, SUICIDE_CLOCK_LISTENER) : null;
    }

    /**
     * Starts the check in its current state.
     */
    public static final void start() {
        setEnabled(SUICIDE_ENABLED);
    }

    /**
     * Set suicide timespan.
     *
     * @param timespan in milliseconds
     */
    public static final void setTimespan(long timespan) {
        // There is no bounds check. A zero or negative value makes any positive uptime exceed the
        // timespan.
        SUICIDE_TIMESPAN = timespan;
    }

    /**
     * Whether the service has been running longer than the suicide timespan while in power-save mode.
     *
     * @return true if the service should kill itself
     */
    public static boolean isSuicideTime() {
        // All three conditions must hold. Running a long time is not enough outside power-save
        // mode.
        return SUICIDE_ENABLED && (WnsGlobal.startupTimespan() > SUICIDE_TIMESPAN) && WnsGlobal.isPowerSave();
    }
}
