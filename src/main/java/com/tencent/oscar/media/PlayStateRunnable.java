/*
 * Runnable that calls checkPlayState on the monitor given at creation; PlayStallMonitor.run posts
 * one of these on each timer tick.
 */
package com.tencent.oscar.media;

final class PlayStateRunnable implements Runnable
{

    private final PlayStallMonitor monitor;

    private PlayStateRunnable(PlayStallMonitor monitor)
    {
        this.monitor = monitor;
    }

    public static Runnable create(PlayStallMonitor monitor)
    {
        return new PlayStateRunnable(monitor);
    }

    @Override
    public void run()
    {
        monitor.checkPlayState();
    }
}
