/*
 * Weak reference to a cached image with its key and size; its queue lets the owning cache drop
 * entries whose image was collected.
 */
package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakEntry<K> extends WeakReference<CachedImage>
{
  final K key;
  final int size;

  public WeakEntry(K key, CachedImage image, ReferenceQueue<CachedImage> queue)
  {
    super(image, queue);
    this.key = key;
    this.size = image.getSize();
  }
}
