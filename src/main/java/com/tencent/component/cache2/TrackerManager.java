/*
 * Tracks decoded bitmap cache values with phantom-reference trackers and forces garbage collection
 * after enough tracked bytes accumulate. Tracking happens only on API level 10 or lower. The first
 * tracked value starts a TrackerThread, and each BitmapTracker is built with the shared
 * referenceQueue and kept in trackers.
 */
package com.tencent.component.cache2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tencent.component.cache.drawable.BitmapValue;
import com.tencent.component.cache.drawable.CachedImage;
import com.tencent.component.utils.LazyInstance;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class TrackerManager
{
  private static final LazyInstance<TrackerManager, Context> instances = new LazyInstance<TrackerManager, Context>()
  {
    @Override
    protected TrackerManager create(Context params) {
      return new TrackerManager(params);
    }
  };
  final List<PhantomTracker> trackers = Collections.synchronizedList(new LinkedList());
  final ReferenceQueue<Object> referenceQueue = new ReferenceQueue();
  volatile boolean finished = false;
  private final int gcThreshold;
  private int pendingBytes = 0;
  private Thread worker;

  TrackerManager(Context context)
  {
    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    int memoryClass = am.getMemoryClass();
    if (memoryClass <= 0) {
      memoryClass = 16;
    }
    // The threshold is one eighth of the app memory class, capped at 6291456 bytes: memory class
    // 32 gives 4194304, while 64 gives 8388608, which is capped.
    int memoryLimit = (int)(memoryClass * 1048576 * 0.125F);
    this.gcThreshold = min(memoryLimit, 6291456);
  }

  public void addTracker(CachedImage value)
  {
    // Higher API levels skip tracking.
    if (Build.VERSION.SDK_INT <= 10)
      trackResource(value);
  }

  private synchronized void trackResource(CachedImage value)
  {
    // Undecoded values such as GifValue and ProgressiveGifValue are ignored.
    if ((value == null) || (!value.isDecoded())) {
      return;
    }
    if (this.finished) {
      throw new IllegalStateException("No new trackers can be added once exitWhenFinished() is called");
    }

    if (this.worker == null) {
      this.worker = new TrackerThread(this);
      this.worker.start();
    }

    // The size counts for every decoded value, even when no tracker is created for it below.
    accumulateSize(value);

    PhantomTracker tracker = null;
    if ((value instanceof BitmapValue))
    {
      BitmapValue tv = (BitmapValue)value;
      tracker = new BitmapTracker(tv, this.referenceQueue);
    }

    if (tracker != null)
      this.trackers.add(tracker);
  }

  // forces a collection once enough tracked memory has been handed out
  private synchronized void accumulateSize(CachedImage value)
  {
    // The size comes from getSize, which for BitmapValue is row bytes times height.
    int entrySize = value.getSize();
    this.pendingBytes += entrySize;
    if (this.pendingBytes >= this.gcThreshold) {
      // The count restarts at 0, so the next collection needs another full threshold of bytes.
      this.pendingBytes = 0;
      System.gc();
      System.gc();
    }
  }

  private static int min(int a, int b) {
    return a >= b ? b : a;
  }

  public static TrackerManager getInstance(Context context) {
    // Delegates to LazyInstance, whose create override builds the manager from the given context.
    return instances.get(context);
  }
}
