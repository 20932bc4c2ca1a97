package com.tencent.oscar.widget;

/**
 * State changes of a VideoPlayer, in the order a video normally goes through them.
 */
public interface VideoPlayerListener
{
  void onPreparing();
  
  void onPrepared();
  
  void onPlaying();
  
  void onPaused(boolean paramBoolean);
  
  /**
   * position and duration are in milliseconds; buffering is true while playback waits for data,
   * and percent is how much of the video is buffered.
   */
  void onProgress(int position, int duration, boolean buffering, int percent);
  
  void onCompleted();
  
  void onReset();
  
  void onError();
}
