package com.tencent.component.cache2;

import android.os.Process;

import com.tencent.component.utils.Logger;

class TrackerThread extends Thread
{
  final TrackerManager manager;

  TrackerThread(TrackerManager paramTrackerManager)
  {
    super("ImageTracker");
    this.manager = paramTrackerManager;
    // Daemon, so this thread never keeps the process alive.
    setDaemon(true);
  }

  public void run()
  {
    // The lowest priority Android allows, keeping cleanup out of the way of other work.
    Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
    // keep releasing collected trackers until finished and none are left
    while ((!this.manager.finished) || (!this.manager.trackers.isEmpty()))
    {
      PhantomTracker localPhantomTracker;
      try
      {
        // Blocks until a tracker is enqueued; a failure is logged and the loop tries again.
        localPhantomTracker = (PhantomTracker)this.manager.referenceQueue.remove();
      }
      catch (Throwable localThrowable)
      {
        Logger.e("ImageTracker", "fail to poll tracker", localThrowable);
        localPhantomTracker = null;
      }
      if (localPhantomTracker != null)
      {
        // Clear, release, then drop from the live set so the tracker itself can be collected.
        localPhantomTracker.clear();
        localPhantomTracker.release();
        this.manager.trackers.remove(localPhantomTracker);
      }
    }
  }
}
