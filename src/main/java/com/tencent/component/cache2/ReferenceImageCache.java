/*
 * Three-level image cache: a weak map of every stored image, plus optional strong and soft LRU
 * caches bounded by image size. The strong cache keeps recent images reachable, the soft one lets
 * memory pressure drop them, and the weak map returns any image still alive. get and put first
 * purge map entries whose images were collected.
 */
package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;
import com.tencent.component.utils.cache.LruCache;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

final class ReferenceImageCache
  implements ImageCache
{
  private final LruCache<CacheKey, StrongEntry<CacheKey>> strongCache;
  private final LruCache<CacheKey, SoftEntry<CacheKey>> softCache;
  private final HashMap<CacheKey, WeakEntry<CacheKey>> weakEntries = new HashMap<CacheKey, WeakEntry<CacheKey>>();
  private ReferenceQueue<CachedImage> queue = new ReferenceQueue<CachedImage>();

  /**
   * A size of zero or less disables that level; strong 8 with soft 4 gives soft 8, but soft 0
   * stays disabled.
   */
  public ReferenceImageCache(int strongSize, int softSize)
  {
    // the soft cache is never smaller than the strong cache
    if ((strongSize > 0) && (softSize > 0) && (softSize < strongSize))
      softSize = strongSize;
    this.strongCache = strongSize > 0 ? new StrongLruCache(this, strongSize) : null;
    this.softCache = softSize > 0 ? new SoftLruCache(this, softSize) : null;
  }

  public synchronized CachedImage get(CacheKey key)
  {
    expungeStaleEntries();
    WeakEntry<CacheKey> entry = this.weakEntries.get(key);
    CachedImage image;
    if (entry != null)
      image = entry.get();
    else
      image = null;
    // Return values are ignored; only the lookups in each LRU cache matter here.
    if ((image != null) && (this.strongCache != null))
      this.strongCache.get(key);
    if ((image != null) && (this.softCache != null))
      this.softCache.get(key);
    return image;
  }

  public synchronized void put(CacheKey key, CachedImage image)
  {
    expungeStaleEntries();
    // Null and recycled images are never stored.
    if ((image != null) && (!image.isRecycled()))
    {
      this.weakEntries.put(key, new WeakEntry<CacheKey>(key, image, this.queue));
      if (this.strongCache != null)
        this.strongCache.put(key, new StrongEntry<CacheKey>(key, image));
      if (this.softCache != null)
        this.softCache.put(key, new SoftEntry<CacheKey>(key, image));
    }
  }

  public synchronized void clear()
  {
    this.weakEntries.clear();
    // A new queue abandons entries registered before clearing, so they never reach
    // expungeStaleEntries.
    this.queue = new ReferenceQueue<CachedImage>();
    if (this.strongCache != null)
      this.strongCache.evictAll();
    if (this.softCache != null)
      this.softCache.evictAll();
  }

  public int size()
  {
    return this.strongCache != null ? (int)this.strongCache.size() : 0;
  }

  private void expungeStaleEntries()
  {
    // The identity check keeps a newer entry for the same key when an older, replaced entry is
    // enqueued.
    for (WeakEntry entry = (WeakEntry)this.queue.poll(); entry != null; entry = (WeakEntry)this.queue.poll())
      if (this.weakEntries.get(entry.key) == entry)
        this.weakEntries.remove(entry.key);
  }
}
