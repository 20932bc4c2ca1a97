/*
 * The contract for file caches keyed by string: lookup, put, remove, and reading or changing the
 * limit.
 */
package com.tencent.component.cache;

import java.io.File;

public abstract interface FileCache
{
  public abstract File getFile(String key);

  public abstract void put(String key, File file);

  public abstract void remove(String key);

  public abstract long getMaxSize();

  public abstract void resize(long maxSize);

  public abstract long getSize();
}
