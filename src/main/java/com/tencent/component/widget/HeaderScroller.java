/*
 * Moves a PullToRefreshBase header scroll from fromValue to toValue by reposting itself every 10
 * ms. The first run only records the start time. Each later run converts elapsed time into an
 * interpolated offset for setHeaderScroll.
 */
package com.tencent.component.widget;

import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

final class HeaderScroller implements Runnable {

    private final int fromValue;
    private final int toValue;
    private final Interpolator interpolator;

    private boolean running;
    private long startTime;
    private int headerScroll;
    private int duration;

    final PullToRefreshBase refreshView;

    public HeaderScroller(PullToRefreshBase refreshView, int fromValue, int toValue) {
        this.refreshView = refreshView;

        running = true;
        startTime = -1;
        headerScroll = -1;
        duration = 300;

        this.fromValue = fromValue;
        this.toValue = toValue;
        this.interpolator = new OvershootInterpolator(0);
    }

    public HeaderScroller(PullToRefreshBase refreshView, int fromValue, int toValue,
            int durationMillis, Interpolator interpolator) {
        this.refreshView = refreshView;

        running = true;
        startTime = -1;
        headerScroll = -1;
        duration = 300;

        this.fromValue = fromValue;
        this.toValue = toValue;

        // Replaces the 300 ms default. durationMillis must not be 0, because run divides by
        // duration.
        duration = durationMillis;
        this.interpolator = interpolator;
    }

    public HeaderScroller(PullToRefreshBase refreshView, int fromValue, int toValue,
            int durationMillis) {
        this(refreshView, fromValue, toValue);
        duration = durationMillis;
    }

    @Override
    public void run() {

        /**
         * Only set startTime if this is the first time we're starting,
         * else actually calculate the Y delta
         */
        long now = System.currentTimeMillis();

        if (startTime == -1) {
            startTime = now;

        } else {
            // Elapsed time on a 0 to 1000 scale: 150 ms into a 300 ms run gives 500. The clamp
            // caps a late frame at 1000.
            long normalizedTime = (1000 * (now - startTime)) / duration;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            // Example: fromValue 100, toValue 0 and interpolation 0.5 give deltaY 50, so the
            // header scroll is set to 50.
            final int deltaY = Math.round((fromValue - toValue)
                    * interpolator.getInterpolation(normalizedTime / 1000f));
            headerScroll = fromValue - deltaY;

            refreshView.setHeaderScroll(headerScroll);
        }

        // Keep going until the duration has elapsed...
        if (running && (now - startTime) < duration) {
            // Reposting stops after the first run whose elapsed time reaches the duration, so that
            // run is drawn at full normalized time.
            refreshView.postDelayed(this, 10);
        }
    }

    /**
     * Clearing running stops a run already under way from reposting, and removeCallbacks drops a
     * frame that is already queued.
     */
    public void cancel() {
        running = false;
        refreshView.removeCallbacks(this);
    }
}
