/*
 * LRU cache of strong entries whose capacity counts entry.size, the image size captured when each
 * entry was built.
 */
package com.tencent.component.cache2;

import com.tencent.component.utils.cache.LruCache;

class StrongLruCache extends LruCache<CacheKey, StrongEntry<CacheKey>>
{
  final ReferenceImageCache owner;

  StrongLruCache(ReferenceImageCache owner, long maxSize)
  {
    super(maxSize);
    this.owner = owner;
  }

  protected long sizeOf(CacheKey key, StrongEntry<CacheKey> entry)
  {
    return entry.size;
  }
}
