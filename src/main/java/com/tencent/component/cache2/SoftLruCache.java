/*
 * LRU cache of soft entries whose capacity counts entry.size, the image size captured when each
 * entry was built.
 */
package com.tencent.component.cache2;

import com.tencent.component.utils.cache.LruCache;

class SoftLruCache extends LruCache<CacheKey, SoftEntry<CacheKey>>
{
  final ReferenceImageCache owner;

  SoftLruCache(ReferenceImageCache owner, long maxSize)
  {
    super(maxSize);
    this.owner = owner;
  }

  protected long sizeOf(CacheKey key, SoftEntry<CacheKey> entry)
  {
    return entry.size;
  }
}
