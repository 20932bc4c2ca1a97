package com.tencent.component.cache2;

import com.tencent.component.utils.cache.LruCache;

class SoftLruCache extends LruCache<CacheKey, SoftEntry<CacheKey>>
{
  final ReferenceImageCache owner;

  SoftLruCache(ReferenceImageCache paramReferenceImageCache, long paramLong)
  {
    super(paramLong);
    this.owner = paramReferenceImageCache;
  }

  /**
   * Weighs each entry by its stored size, so the limit is in that unit, not entries.
   */
  protected long sizeOf(CacheKey paramCacheKey, SoftEntry<CacheKey> paramSoftEntry)
  {
    return paramSoftEntry.size;
  }
}
