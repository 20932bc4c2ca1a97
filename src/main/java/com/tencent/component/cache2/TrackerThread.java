package com.tencent.component.cache2;

import android.os.Process;

import com.tencent.component.utils.Logger;

class TrackerThread extends Thread
{
  final TrackerManager manager;

  TrackerThread(TrackerManager manager)
  {
    super("ImageTracker");
    this.manager = manager;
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
      PhantomTracker tracker;
      try
      {
        // Blocks until a tracker is enqueued; a failure is logged and the loop tries again.
        tracker = (PhantomTracker)this.manager.referenceQueue.remove();
      }
      catch (Throwable e)
      {
        Logger.e("ImageTracker", "fail to poll tracker", e);
        tracker = null;
      }
      if (tracker != null)
      {
        // Clear, release, then drop from the live set so the tracker itself can be collected.
        tracker.clear();
        tracker.release();
        this.manager.trackers.remove(tracker);
      }
    }
  }
}
