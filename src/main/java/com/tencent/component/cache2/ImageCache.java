/*
 * Contract for an image cache keyed by CacheKey: lookup, store, clear and size.
 */
package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

public interface ImageCache
{
  public abstract CachedImage get(CacheKey key);

  public abstract void clear();

  public abstract void put(CacheKey key, CachedImage image);

  public abstract int size();
}
