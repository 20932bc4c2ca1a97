/*
 * Detects playback stalls by sampling the player. On each timer tick, run posts a
 * PlayStateRunnable through ThreadUtils, which calls checkPlayState. That method moves phase
 * between 1, 2 and 3 by comparing the current position with lastPosition and by checking the
 * player's lastUpdateTime, and it reports each transition to the player's statReporter and
 * playerListener. It reads the owner's startMillis, and it writes the owner's stallStartMillis and
 * sessionStats.
 */
package com.tencent.oscar.media;

import com.tencent.component.utils.ThreadUtils;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.base.utils.Logger;

import java.util.TimerTask;

class PlayStallMonitor extends TimerTask {
    // phase 1: waiting for the first progress, 2: playing, 3: stalled
    final void checkPlayState() {
        // Both checks must pass on a tick; otherwise lastPosition is cleared to -1 so that the
        // next sampling starts fresh.
        if ((owner.player.isPrepared()) && (owner.player.playerAdapter.isPlaying()))
        {
            switch (this.phase)
            {
                default:
                    return;
                case 1:
                    // The first tick only records a baseline. A later tick with a different
                    // position ends first buffering and reports its length, measured from
                    // owner.startMillis.
                    if (this.lastPosition == -1)
                    {
                        this.lastPosition = owner.player.getCurrentPosition();
                        return;
                    }
                    if (this.lastPosition != owner.player.getCurrentPosition())
                    {
                        owner.player.statReporter.reportFirstBuffering(System.currentTimeMillis() - owner.startMillis);
                        this.lastPosition = owner.player.getCurrentPosition();
                        this.phase = 2;
                        this.stallTicks = 0;
                        return;
                    }
                    break;
                case 2:
                    // More than 1000 ms without a progress update counts as a stall: for example,
                    // a lastUpdateTime 1500 ms ago moves to phase 3 and cancels all preloads.
                    if (System.currentTimeMillis() - owner.player.lastUpdateTime > 1000L)
                    {
                        this.phase = 3;
                        this.lastPosition = owner.player.getCurrentPosition();
                        owner.sessionStats.stallCount++;
                        // onStallEnd later reports the current time minus this value as the stall
                        // length.
                        owner.stallStartMillis = System.currentTimeMillis();
                        this.lastLogMillis = System.currentTimeMillis();
                        owner.player.statReporter.reportSecondBuffer();
                        if (owner.player.playerListener != null) {
                            owner.player.playerListener.onBufferingStart();
                        }
                        VideoManager.getInstance().cancelAllPreloadAsync();
                    }
                    return;
                case 3:
                    // Any change of position since the stall began ends the stall and reports its
                    // length from stallStartMillis; the log check below still runs on that tick.
                    if (this.lastPosition != owner.player.getCurrentPosition())
                    {
                        this.phase = 2;
                        owner.player.statReporter.reportSecondBufferEnd(System.currentTimeMillis() - owner.stallStartMillis);
                        this.stallTicks = 0;
                        this.lastPosition = -1;
                        if (owner.player.playerListener != null) {
                            owner.player.playerListener.onBufferingEnd();
                        }
                    }
                    // While playback stays stuck, a message is logged at most once every 60 s.
                    if (System.currentTimeMillis() - this.lastLogMillis > 60000L)
                    {
                        this.lastLogMillis = System.currentTimeMillis();
                        Logger.log("mediaPlay no response=" + this.lastLogMillis);
                    }
                    break;
            }
            return;
        }
        this.lastPosition = -1;
    }

    private long lastLogMillis;
    int lastPosition;
    VideoPlayStatReporter owner;
    int phase;
    int stallTicks;

    @Override
    public void run() {
        ThreadUtils.post(PlayStateRunnable.create(this));
    }
}
