package com.tencent.base.os.clock;

/**
 * A clock driven by the system AlarmManager (see AlarmClockService), so it ticks while the device
 * sleeps. Its broadcast action is its name prefix.
 */
public class AlarmClock extends Clock {

    private static final String PREFIX = "com.tencent.base.os.clock.";

    private final String mName;

    public AlarmClock(String name, long interval, OnClockListener listener) {
        super(interval, listener);
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getNamePrefix() {
        return PREFIX + mName;
    }

    /**
     * A running clock is set anew with the new interval.
     */
    @Override
    public void setInterval(long interval) {
        super.setInterval(interval);
        if (AlarmClockService.isSet(this)) {
            AlarmClockService.set(this);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        AlarmClockService.cancel(this);
    }
}
