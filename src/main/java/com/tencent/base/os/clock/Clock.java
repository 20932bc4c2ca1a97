package com.tencent.base.os.clock;

/**
 * A repeating timer that calls its listener at every tick until cancelled or until the listener
 * returns false.
 */
public abstract class Clock {

    private volatile long mInterval;

    private final OnClockListener mListener;

    private volatile boolean mCanceled;

    protected Clock(long interval, OnClockListener listener) {
        mInterval = interval;
        mListener = listener;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Takes effect from the next tick on.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        mCanceled = true;
    }

    /**
     * Makes a cancelled clock usable again when it is set anew.
     */
    void restart() {
        mCanceled = false;
    }

    /**
     * Called on each tick. Returns whether the clock keeps going.
     */
    protected boolean notifyArrived() {
        if (mCanceled) {
            return false;
        }
        boolean more = mListener == null || mListener.onClockArrived(this);
        if (!more) {
            cancel();
        }
        return more;
    }
}
