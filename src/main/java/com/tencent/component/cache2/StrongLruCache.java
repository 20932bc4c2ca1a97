package com.tencent.component.cache2;

import com.tencent.component.utils.cache.LruCache;

class StrongLruCache extends LruCache<CacheKey, StrongEntry<CacheKey>>
{
  final ReferenceImageCache owner;

  StrongLruCache(ReferenceImageCache paramReferenceImageCache, long paramLong)
  {
    super(paramLong);
    this.owner = paramReferenceImageCache;
  }

  /**
   * Weighs each entry by its stored size, so the limit is in that unit, not entries.
   */
  protected long sizeOf(CacheKey paramCacheKey, StrongEntry<CacheKey> paramStrongEntry)
  {
    return paramStrongEntry.size;
  }
}
