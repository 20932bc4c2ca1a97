package com.tencent.oscar.widget;

import com.tencent.oscar.utils.VideoFetchUtils;

import rx.functions.Action1;

/**
 * Sends the speed samples of a VideoPlayer with the URL captured when the report was queued.
 */
class SpeedReportAction
  implements Action1<Integer>
{
  final VideoPlayer player;
  final String speeds;
  final String url;
  
  SpeedReportAction(VideoPlayer player, String url, String speeds)
  {
    this.player = player;
    this.url = url;
    this.speeds = speeds;
  }
  
  @Override
  public void call(Integer ignored)
  {
    if (this.player.feedMeta == null) {
      return;
    }
    // The duration is sent in seconds; before the video is prepared it is unknown (-1) and sent as 0.
    int durationMs = this.player.getDuration();
    VideoFetchUtils.reportCaton(this.player.feedMeta.id, this.url, durationMs > 0 ? durationMs / 1000.0F : 0.0F, this.speeds);
  }
}
