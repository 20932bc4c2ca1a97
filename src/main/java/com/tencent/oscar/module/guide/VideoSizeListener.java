/*
 * Closes the guide when the player reports a width or height of zero or less, for example 0x0,
 * stopping playback first. Positive sizes are only logged.
 */
package com.tencent.oscar.module.guide;

import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.widget.VideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayer player;
    final GuideHolder holder;

    VideoSizeListener(VideoPlayer player, GuideHolder holder) {
        this.player = player;
        this.holder = holder;
    }

    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Logs every size report at error level, including valid ones.
        AppLogger.e("Guide", "width = " + width + " && height = " + height);
        if (width <= 0 || height <= 0) {
            player.stopPlayback2();
            holder.dismiss();
        }
    }
}
