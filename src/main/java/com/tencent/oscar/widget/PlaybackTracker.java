package com.tencent.oscar.widget;

import com.tencent.oscar.base.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the VideoPlayers that are started and not stopped yet, without holding them alive.
 */
final class PlaybackTracker
{
  private static final String TAG = "PlaybackTracker";
  private static final ArrayList<WeakReference<VideoPlayer>> sActive = new ArrayList();
  
  private PlaybackTracker() {}
  
  static synchronized void onPlayerStarted(VideoPlayer paramVideoPlayer)
  {
    remove(paramVideoPlayer);
    sActive.add(new WeakReference(paramVideoPlayer));
    Logger.d(TAG, "started " + paramVideoPlayer.hashCode() + ", active players: " + sActive.size());
  }
  
  static synchronized void onPlayerStopped(VideoPlayer paramVideoPlayer)
  {
    remove(paramVideoPlayer);
    Logger.d(TAG, "stopped " + paramVideoPlayer.hashCode() + ", active players: " + sActive.size());
  }
  
  static synchronized int getActiveCount()
  {
    remove(null);
    return sActive.size();
  }
  
  /**
   * Drops the given player and every player already collected.
   */
  private static void remove(VideoPlayer paramVideoPlayer)
  {
    Iterator<WeakReference<VideoPlayer>> localIterator = sActive.iterator();
    while (localIterator.hasNext())
    {
      VideoPlayer localVideoPlayer = localIterator.next().get();
      if ((localVideoPlayer == null) || (localVideoPlayer == paramVideoPlayer)) {
        localIterator.remove();
      }
    }
  }
}
