/*
 * Estimates transfer speed in KB/s from transfers of at least 50 KB. Each accepted sample goes
 * into a list kept sorted newest start first. Under the list's lock, every third accepted sample
 * triggers a recompute over the five latest-starting samples. The recompute divides their total
 * bytes by the time they jointly cover.
 */
package com.tencent.component.network.module.stats;

import com.tencent.component.network.module.stats.collection.SortedCappedList;

import java.util.Comparator;

public class SpeedMonitor {
    private static final Comparator<Sample> SAMPLE_ORDER = new SampleComparator();
    private static final int MAX_SAMPLE_COUNT = 100;

    private static final int UPDATE_INTERVAL_SAMPLE = 2;
    private static final int SAMPLE_COUNT_LIMIT = 5;

    /**
     * Smaller transfers are ignored; 50 * 1024 = 51200 bytes.
     */
    private static final long SAMPLE_MIN_BYTES = 50 * 1024;

    /**
     * Counts accepted samples since the last recompute; only shouldUpdate reads or resets it.
     */
    private int tickCounter = 0;
    private float speed;
    private final SortedCappedList<Sample> samples = new SortedCappedList<Sample>(MAX_SAMPLE_COUNT, SAMPLE_ORDER, false);
    private int sampleCount;

    public static SpeedMonitor getInstance() {
        return SpeedMonitorHolder.INSTANCE;
    }

    SpeedMonitor() {
    }

    public void addSample(long bytes, long timeStart, long timeEnd) {
        if (bytes < SAMPLE_MIN_BYTES) {
            return;
        }
        final Sample sample = new Sample();
        sample.bytes = bytes;
        // Times passed in reverse are swapped, so a stored start is never after its end.
        sample.start = minLong(timeStart, timeEnd);
        sample.end = maxLong(timeStart, timeEnd);

        synchronized (samples) {
            samples.add(sample);
            sampleCount++;
            if (shouldUpdate()) {
                updateSpeed(SAMPLE_COUNT_LIMIT);
            }
        }
    }

    // Speed in KB/s over the covered time span, gaps between samples excluded.
    private void updateSpeed(final int limit) {
        int sampleLimit = samples.size();
        if (limit > 0) {
            // A limit of zero or less means every stored sample is used.
            sampleLimit = minInt(sampleLimit, limit);
        }
        if (sampleLimit <= 0) {
            return;
        }
        long realStart = 0;
        long realEnd = 0;
        {
            // Seeds the covered span with the earliest-starting of the chosen samples, which sits
            // at the highest index.
            final Sample last = samples.get(sampleLimit - 1);
            realStart = last.start;
            realEnd = last.end;
        }
        long realTime = 0;
        long totalBytes = 0;
        {
            Sample sample = null;
            final int lastIndex = sampleLimit - 1;
            // Walks from earliest start to latest. Each step adds the sample's bytes and any gap
            // between it and the span so far, then widens the span; the seed sample itself adds a
            // gap of 0.
            for (int i = lastIndex; i >= 0; i--) {
                sample = samples.get(i);
                totalBytes += sample.bytes;
                final long interval = deltaOf(realStart, realEnd, sample.start, sample.end);
                realTime += interval;

                realStart = minLong(realStart, sample.start);
                realEnd = maxLong(realEnd, sample.end);
            }
        }
        // Example: A covers 0 to 1000 ms and B covers 3000 to 4000 ms, with 100 KB each. The span
        // is 4000 ms and the gap is 2000 ms, so the real time is 2000 ms and the speed is 200 KB /
        // 2 s = 100 KB/s.
        realTime = realEnd - realStart - realTime;
        // When the chosen samples cover no time at all, the previous speed is kept.
        if (realTime <= 0) {
            return;
        }
        double kiloBytes = totalBytes / 1024.0;
        double seconds = realTime / 1000.0;
        if (kiloBytes > 0 && seconds > 0) {
            double s = kiloBytes / seconds;
            this.speed = (float) s;
        } else {
            this.speed = 0;
        }
    }

    private boolean shouldUpdate() {
        // Because of the post-increment, successive calls return false, false, then true, after
        // which the counter restarts at 0: one recompute per three samples.
        boolean needUpdate = (tickCounter++) >= UPDATE_INTERVAL_SAMPLE;
        if (needUpdate) {
            tickCounter = 0;
        }
        return needUpdate;
    }

    // Gap between two intervals, 0 if they overlap.
    private static long deltaOf(final long start1, final long end1, final long start2, final long end2) {
        if (start2 > end1) {
            return start2 - end1;
        } else if (start1 > end2) {
            return start1 - end2;
        }
        return 0;
    }

    private static long minLong(final long start1, final long start2) {
        return start1 < start2 ? start1 : start2;
    }

    private static long maxLong(final long end1, final long end2) {
        return end1 > end2 ? end1 : end2;
    }

    private static int minInt(final int value1, final int value2) {
        return value1 < value2 ? value1 : value2;
    }
}
