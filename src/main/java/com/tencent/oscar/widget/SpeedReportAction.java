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
  
  SpeedReportAction(VideoPlayer paramVideoPlayer, String paramString1, String paramString2)
  {
    this.player = paramVideoPlayer;
    this.url = paramString1;
    this.speeds = paramString2;
  }
  
  @Override
  public void call(Integer paramInteger)
  {
    if (this.player.feedMeta == null) {
      return;
    }
    // The duration is sent in seconds; before the video is prepared it is unknown (-1) and sent as 0.
    int i = this.player.getDuration();
    VideoFetchUtils.reportCaton(this.player.feedMeta.id, this.url, i > 0 ? i / 1000.0F : 0.0F, this.speeds);
  }
}
