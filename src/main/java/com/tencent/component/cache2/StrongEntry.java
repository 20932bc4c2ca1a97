package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

final class StrongEntry<K>
{
  final K key;
  final CachedImage value;
  final int size;

  public StrongEntry(K paramK, CachedImage paramCachedImage)
  {
    this.key = paramK;
    this.value = paramCachedImage;
    // Weight is fixed at creation; a null image throws here.
    this.size = paramCachedImage.getSize();
  }
}
