/*
 * A DiskFileCache whose weight per file depends on CacheMode: bytes in LENGTH mode, or 1 per file
 * otherwise.
 */
package com.tencent.component.cache;

import java.io.File;

final class SizeModeFileCache extends DiskFileCache
{
  private final CacheMode mode;

  public SizeModeFileCache(long maxSize, CacheMode mode)
  {
    super(maxSize);
    this.mode = mode;
  }

  @Override
  protected long fileSize(File file)
  {
    long size;
    switch (this.mode)
    {
    case LENGTH:
      size = file != null ? file.length() : 0L;
      break;
    // Under NUMBER, a limit of 100 holds at most 100 files, whatever their sizes; a null file
    // weighs 0.
    default:
      size = file != null ? 1L : 0L;
    }

    return size;
  }
}
