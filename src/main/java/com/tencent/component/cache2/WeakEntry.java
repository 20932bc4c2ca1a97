package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Enqueued once the image is collected, so its key can be dropped from the lookup map.
 */
final class WeakEntry<K> extends WeakReference<CachedImage>
{
  final K key;
  final int size;

  public WeakEntry(K paramK, CachedImage paramCachedImage, ReferenceQueue<CachedImage> paramReferenceQueue)
  {
    super(paramCachedImage, paramReferenceQueue);
    this.key = paramK;
    this.size = paramCachedImage.getSize();
  }
}
