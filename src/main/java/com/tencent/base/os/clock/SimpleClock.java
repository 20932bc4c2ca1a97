package com.tencent.base.os.clock;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A clock on a shared background thread: first tick after the delay, then one every interval.
 */
public class SimpleClock extends Clock {

    private static Handler sHandler;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (notifyArrived()) {
                handler().postDelayed(this, getInterval());
            }
        }
    };

    private SimpleClock(long interval, OnClockListener listener) {
        super(interval, listener);
    }

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("SimpleClock");
            thread.setDaemon(true);
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static SimpleClock set(long delay, long interval, OnClockListener listener) {
        SimpleClock clock = new SimpleClock(interval, listener);
        handler().postDelayed(clock.mTick, delay);
        return clock;
    }

    /**
     * Stops the clock; null is allowed.
     */
    public static void cancel(SimpleClock clock) {
        if (clock != null) {
            clock.cancel();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        handler().removeCallbacks(mTick);
    }
}
