/*
 * An LRU map whose entries weigh their FileEntry size, and which deletes a dropped entry's file
 * from disk.
 */
package com.tencent.component.cache;

import com.tencent.component.utils.Logger;
import com.tencent.component.utils.lru.LruMap;

class LruFileMap extends LruMap<String, FileEntry>
{
  final DiskFileCache owner;

  LruFileMap(DiskFileCache owner, long maxSize)
  {
    super(maxSize);
    this.owner = owner;
  }

  @Override
  protected long weigh(String key, FileEntry entry)
  {
    return entry.size;
  }

  @Override
  protected void onRemoved(boolean evicted, String key, FileEntry oldValue, FileEntry newValue)
  {
    // Null oldValue means nothing was dropped, so nothing is deleted or logged.
    if (oldValue != null)
    {
      // keep the file on disk when it was replaced by an entry for the same file
      if ((newValue == null) || (!newValue.file.equals(oldValue.file)))
      {
        // Runs on both eviction and manual removal, so any entry leaving the map loses its file.
        DiskFileCache.deleteCachedFile(this.owner, oldValue.file);
      }

      Logger.d("FileCache", oldValue.file + " is removed due to " + (evicted ? "auto evict" : "manuel delete"));
    }
  }
}
