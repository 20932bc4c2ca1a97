/*
 * Video view built on IjkVideoView that installs its own player event listeners and logs lifecycle
 * calls. It turns playback state changes into VideoPlayerListener callbacks and collects speed
 * samples in batches for reporting. start notifies PlaybackTracker after the base start, and
 * stopPlayback notifies it last. stopPlayback reports pending speeds before it clears the URI and
 * stops, then drops any pending seek position.
 */
package com.tencent.oscar.widget;

import CALNEBEX.stMetaFeed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.IjkVideoView;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoPlayer
  extends IjkVideoView
{
  static final String TAG = VideoPlayer.class.getSimpleName();
  /**
   * Holds at most 5 entries from feed id to URL and evicts the least recently used; reportSpeeds
   * reads it when a feed has no video_url.
   */
  private static LruCache<String, String> urlCache = new LruCache(5);
  stMetaFeed feedMeta;
  boolean looping;
  boolean mCompleted;
  int mLastPosition;
  /**
   * Set true only on STATE_PREPARED; error, idle and preparing clear it, and the other states
   * leave it unchanged.
   */
  private boolean mPrepared;
  float mSpeed;
  ArrayList<Float> mSpeeds = new ArrayList();
  VideoPlayerListener mVideoPlayerListener;
  boolean mWaitPlaying;
  
  public VideoPlayer(Context context)
  {
    super(context);
    initPlayer(context);
  }
  
  public VideoPlayer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initPlayer(context);
  }
  
  public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initPlayer(context);
  }
  
  private void initPlayer(Context context)
  {
    setBackgroundColor(-1);
    setDrawingCacheEnabled(true);
    setOnPreparedListener(new VideoPreparedListener(this));
    setOnCompletionListener(new VideoCompletionListener(this));
    setOnErrorListener(new VideoErrorListener(this));
    setOnInfoListener(new VideoInfoListener(this));
    setOnBufferingUpdateListener(new VideoBufferingListener(this));
  }
  
  public void reportSpeeds()
  {
    if (!this.mSpeeds.isEmpty())
    {
      // Returning here keeps the samples, so a later call sends them once feedMeta is set.
      if (this.feedMeta == null) {
        return;
      }
      // E.g. samples 1.5 and 2.0 become "1.5|2.0".
      String speeds = TextUtils.join("|", this.mSpeeds);
      // The list is cleared before the report is queued, so later samples start a new batch.
      this.mSpeeds.clear();
      String url = TextUtils.isEmpty(this.feedMeta.video_url) ? urlCache.get(this.feedMeta.id) : this.feedMeta.video_url;
      // The report action runs on a new thread, not on the caller's thread.
      Observable.just(Integer.valueOf(0)).observeOn(Schedulers.newThread()).subscribe(new SpeedReportAction(this, url, speeds));
    }
  }
  
  public void setLooping(boolean looping)
  {
    this.looping = looping;
  }
  
  public void setVideoPlayerListener(VideoPlayerListener listener)
  {
    this.mVideoPlayerListener = listener;
  }
  
  @Override
  public void setVideoURI(Uri uri)
  {
    super.setVideoURI(uri);
    Logger.e(TAG, new StringBuilder().append("setVideoURI() called & uri = ").append(uri != null ? uri.toString() : "null").toString());
  }
  
  @Override
  public void start()
  {
    Logger.d(TAG, hashCode() + " start() called");
    super.start();
    PlaybackTracker.onPlayerStarted(this);
  }
  
  @Override
  public void pause()
  {
    Logger.d(TAG, hashCode() + " pause() called");
    super.pause();
  }
  
  @Override
  public void stopPlayback()
  {
    Logger.d(TAG, hashCode() + " stopPlayback() called");
    reportSpeeds();
    // Calling super here skips this class's setVideoURI override and its log line.
    super.setVideoURI(null);
    super.stopPlayback();
    if (this.mSeekWhenPrepared != 0) {
      this.mSeekWhenPrepared = 0;
    }
    PlaybackTracker.onPlayerStopped(this);
  }
  
  @Override
  public void onStateChanged(int state)
  {
    // Each case logs and then calls the matching listener method if a listener is set; STATE_IDLE
    // is logged as STATE_RESET and reported as onReset, and a pause is always reported with false.
    switch (state)
    {
    case STATE_ERROR: 
      this.mPrepared = false;
      Logger.d(TAG, hashCode() + " STATE_ERROR");
      if (this.mVideoPlayerListener != null) {
        this.mVideoPlayerListener.onError();
      }
      break;
    case STATE_IDLE: 
      this.mPrepared = false;
      Logger.d(TAG, hashCode() + " STATE_RESET");
      if (this.mVideoPlayerListener != null) {
        this.mVideoPlayerListener.onReset();
      }
      break;
    case STATE_PREPARING: 
      Logger.d(TAG, hashCode() + " STATE_PREPARING");
      this.mPrepared = false;
      if (this.mVideoPlayerListener != null) {
        this.mVideoPlayerListener.onPreparing();
      }
      break;
    case STATE_PREPARED: 
      this.mPrepared = true;
      Logger.d(TAG, hashCode() + " STATE_PREPARED");
      if (this.mVideoPlayerListener != null) {
        this.mVideoPlayerListener.onPrepared();
      }
      break;
    case STATE_PLAYING: 
      Logger.d(TAG, hashCode() + " STATE_PLAYING");
      if (this.mVideoPlayerListener != null) {
        this.mVideoPlayerListener.onPlaying();
      }
      break;
    case STATE_PAUSED: 
      Logger.d(TAG, hashCode() + " STATE_PAUSED");
      if (this.mVideoPlayerListener != null) {
        this.mVideoPlayerListener.onPaused(false);
      }
      break;
    case STATE_PLAYBACK_COMPLETED: 
      Logger.d(TAG, hashCode() + " STATE_COMPLETED");
      if (this.mVideoPlayerListener != null) {
        this.mVideoPlayerListener.onCompleted();
      }
      break;
    default: 
      break;
    }
  }
}
