package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class SoftEntry<K> extends SoftReference<CachedImage>
{
  final K key;
  final int size;

  /**
   * Without a queue, collection of the image is never reported.
   */
  public SoftEntry(K paramK, CachedImage paramCachedImage)
  {
    this(paramK, paramCachedImage, null);
  }

  public SoftEntry(K paramK, CachedImage paramCachedImage, ReferenceQueue<CachedImage> paramReferenceQueue)
  {
    super(paramCachedImage, paramReferenceQueue);
    this.key = paramK;
    // A null image throws here.
    this.size = paramCachedImage.getSize();
  }
}
