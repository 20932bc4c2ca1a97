/*
 * Trims every storage the service's CacheProvider returns to a size that
 * FileStorageService.computeRemain derives from its capacity and current size, on either external
 * or internal storage. While trimming, it adds up each storage's size before the trim and its
 * capacity. When the summed size is under a tenth of the summed capacity, it notifies the service
 * that storage is low.
 */
package com.tencent.component.cache;

import android.content.Context;

import com.tencent.component.task.CancelTracker;
import com.tencent.component.task.Task;
import com.tencent.component.utils.Logger;

import java.util.Collection;

class CacheTrimTask
  implements Task<Object>
{
  final Context context;

  final boolean external;

  final FileStorageService service;

  CacheTrimTask(FileStorageService service, boolean external, Context context)
  {
    this.service = service;
    this.external = external;
    this.context = context;
  }

  @Override
  public Object run(CancelTracker tracker)
  {
    // Set before the loop so the tracker treats the trim as cancelable.
    tracker.setMode(CancelTracker.MODE_CANCELABLE);

    Collection<CacheStorage> storages = this.service.cacheProvider.getCaches();
    if (storages != null)
    {
      long totalCapacity = 0;
      long usedSize = 0;
      for (CacheStorage storage : storages)
      {
        long capacity = storage.getCapacity(this.external);
        long usedStorage = storage.getSize(this.external);
        // Sampled before trim runs, so the ratio below uses sizes from before trimming.
        long remainOrg = usedStorage;
        long remain = FileStorageService.computeRemain(this.service, capacity, usedStorage);
        storage.trim(this.external, remain);
        Logger.i("FileStorageService", "clear cache service:" + storage + ": remain=" + remain);

        usedSize += remainOrg;
        totalCapacity += capacity;
      }

      // no reported capacity never counts as low storage
      float p = totalCapacity > 0 ? (float) usedSize / totalCapacity : Float.MAX_VALUE;
      // Example: 50 used of 1000 capacity gives 0.05, which is below 0.1, so the notification
      // fires; 200 of 1000 gives 0.2, so it does not.
      if (p < 0.1F)
      {
        FileStorageService.notifyStorageLow(this.service, this.context);
      }
    }

    return null;
  }
}
