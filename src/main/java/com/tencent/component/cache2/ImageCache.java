package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

/**
 * Keyed store of decoded images; each implementation decides how long entries stay reachable.
 */
public interface ImageCache
{
  public abstract CachedImage get(CacheKey paramCacheKey);

  public abstract void clear();

  public abstract void put(CacheKey paramCacheKey, CachedImage paramCachedImage);

  public abstract int size();
}
