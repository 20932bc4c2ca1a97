/*
 * Implements FileCache with a weighted LRU map of key to FileEntry. A maxSize of zero or less
 * disables the cache: puts and removes do nothing, lookups return null and the size is 0. Entry
 * weights come from fileSize, which subclasses override. LruFileMap calls back through
 * deleteCachedFile when it drops an entry.
 */
package com.tencent.component.cache;

import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.lru.LruMap;

import java.io.File;

class DiskFileCache
  implements FileCache
{
  private final long maxSize;
  private LruMap<String, FileEntry> entries;

  /**
   * Static bridge so LruFileMap can reach the private deleteFile.
   */
  static void deleteCachedFile(DiskFileCache owner, File file)
  {
    owner.deleteFile(file);
  }

  public DiskFileCache(long maxSize)
  {
    // Negative limits are stored as 0, which marks the cache disabled.
    this.maxSize = (maxSize > 0L ? maxSize : 0L);

    // The map is given a limit of at least 1, even when the cache is disabled.
    this.entries = new LruFileMap(this, maxSize <= 0L ? 1L : maxSize);
  }

  @Override
  public File getFile(String path)
  {
    File f = null;
    if (this.maxSize > 0L)
    {
      FileEntry entry = this.entries.get(path);
      f = entry != null ? entry.file : null;
    }
    return f;
  }

  @Override
  public void put(String path, File file)
  {
    if (this.maxSize > 0L)
    {
      this.entries.put(path, new FileEntry(this, file));
    }
  }

  @Override
  public void remove(String path)
  {
    if (this.maxSize > 0L)
    {
      this.entries.remove(path);
    }
  }

  @Override
  public long getMaxSize()
  {
    return this.maxSize;
  }

  @Override
  public void resize(long maxSize)
  {
    // A disabled cache cannot be turned on by resizing; a limit of zero or less is passed on as 0.
    if (this.maxSize > 0L)
      this.entries.resize(maxSize <= 0L ? 0L : maxSize);
  }

  @Override
  public long getSize()
  {
    return this.maxSize > 0L ? this.entries.size() : 0L;
  }

  /**
   * Called once by the FileEntry constructor, so an entry's weight is fixed when it is put.
   */
  protected long fileSize(File file)
  {
    return file != null ? file.length() : 0L;
  }

  private void deleteFile(File file)
  {
    if (file != null)
      FileUtils.delete(file);
  }
}
