/*
 * Runs as a task that clears one cache storage, calling CacheStorage.clearFiles once with each
 * flag value, then sets the storage's cleared flag.
 */
package com.tencent.component.cache;

import com.tencent.component.task.CancelTracker;
import com.tencent.component.task.Task;

class CacheClearTask
  implements Task<Object>
{
  final CacheStorage storage;

  CacheClearTask(CacheStorage storage)
  {
    this.storage = storage;
  }

  @Override
  public Object run(CancelTracker tracker)
  {
    CacheStorage.clearFiles(this.storage, false);
    CacheStorage.clearFiles(this.storage, true);

    // Set only after both passes have returned.
    this.storage.cleared = true;
    return null;
  }
}
