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
  
  static synchronized void onPlayerStarted(VideoPlayer player)
  {
    remove(player);
    sActive.add(new WeakReference(player));
    Logger.d(TAG, "started " + player.hashCode() + ", active players: " + sActive.size());
  }
  
  static synchronized void onPlayerStopped(VideoPlayer player)
  {
    remove(player);
    Logger.d(TAG, "stopped " + player.hashCode() + ", active players: " + sActive.size());
  }
  
  static synchronized int getActiveCount()
  {
    remove(null);
    return sActive.size();
  }
  
  /**
   * Drops the given player and every player already collected.
   */
  private static void remove(VideoPlayer player)
  {
    Iterator<WeakReference<VideoPlayer>> iterator = sActive.iterator();
    while (iterator.hasNext())
    {
      VideoPlayer trackedPlayer = iterator.next().get();
      if ((trackedPlayer == null) || (trackedPlayer == player)) {
        iterator.remove();
      }
    }
  }
}
