package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;
import com.tencent.component.utils.cache.LruCache;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * Lookups go through the weak map; the strong and soft LRU tiers only keep values reachable so
 * their weak entries survive.
 */
final class ReferenceImageCache
  implements ImageCache
{
  private final LruCache<CacheKey, StrongEntry<CacheKey>> strongCache;
  private final LruCache<CacheKey, SoftEntry<CacheKey>> softCache;
  private final HashMap<CacheKey, WeakEntry<CacheKey>> weakEntries = new HashMap<CacheKey, WeakEntry<CacheKey>>();
  private ReferenceQueue<CachedImage> queue = new ReferenceQueue<CachedImage>();

  public ReferenceImageCache(int paramInt1, int paramInt2)
  {
    // the soft cache is never smaller than the strong cache
    if ((paramInt1 > 0) && (paramInt2 > 0) && (paramInt2 < paramInt1))
      paramInt2 = paramInt1;
    // A non-positive size disables that tier.
    this.strongCache = paramInt1 > 0 ? new StrongLruCache(this, paramInt1) : null;
    this.softCache = paramInt2 > 0 ? new SoftLruCache(this, paramInt2) : null;
  }

  public synchronized CachedImage get(CacheKey paramCacheKey)
  {
    expungeStaleEntries();
    WeakEntry<CacheKey> localWeakEntry = this.weakEntries.get(paramCacheKey);
    CachedImage localCachedImage;
    if (localWeakEntry != null)
      localCachedImage = localWeakEntry.get();
    else
      localCachedImage = null;
    // The LRU lookups only refresh recency; the returned value always comes from the weak entry.
    if ((localCachedImage != null) && (this.strongCache != null))
      this.strongCache.get(paramCacheKey);
    if ((localCachedImage != null) && (this.softCache != null))
      this.softCache.get(paramCacheKey);
    return localCachedImage;
  }

  public synchronized void put(CacheKey paramCacheKey, CachedImage paramCachedImage)
  {
    expungeStaleEntries();
    // Null and recycled images are never stored.
    if ((paramCachedImage != null) && (!paramCachedImage.isRecycled()))
    {
      this.weakEntries.put(paramCacheKey, new WeakEntry<CacheKey>(paramCacheKey, paramCachedImage, this.queue));
      if (this.strongCache != null)
        this.strongCache.put(paramCacheKey, new StrongEntry<CacheKey>(paramCacheKey, paramCachedImage));
      if (this.softCache != null)
        this.softCache.put(paramCacheKey, new SoftEntry<CacheKey>(paramCacheKey, paramCachedImage));
    }
  }

  public synchronized void clear()
  {
    this.weakEntries.clear();
    // A fresh queue ensures references enqueued before clearing cannot remove entries put
    // afterwards.
    this.queue = new ReferenceQueue<CachedImage>();
    if (this.strongCache != null)
      this.strongCache.evictAll();
    if (this.softCache != null)
      this.softCache.evictAll();
  }

  public int size()
  {
    // Counts only the strong tier, in the units its sizeOf returns.
    return this.strongCache != null ? (int)this.strongCache.size() : 0;
  }

  private void expungeStaleEntries()
  {
    // Drops map entries whose images have been collected.
    for (WeakEntry localWeakEntry = (WeakEntry)this.queue.poll(); localWeakEntry != null; localWeakEntry = (WeakEntry)this.queue.poll())
      if (this.weakEntries.get(localWeakEntry.key) == localWeakEntry)
        this.weakEntries.remove(localWeakEntry.key);
  }
}
