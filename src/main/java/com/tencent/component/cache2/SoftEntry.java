/*
 * Soft reference to a cached image that records its key and the image size read at construction.
 */
package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class SoftEntry<K> extends SoftReference<CachedImage>
{
  final K key;
  final int size;

  public SoftEntry(K key, CachedImage image)
  {
    // No queue, so this entry is never enqueued.
    this(key, image, null);
  }

  public SoftEntry(K key, CachedImage image, ReferenceQueue<CachedImage> queue)
  {
    super(image, queue);
    this.key = key;
    this.size = image.getSize();
  }
}
