/*
 * Holds a cached image strongly with its key and size, keeping the image reachable while stored.
 */
package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

final class StrongEntry<K>
{
  final K key;
  final CachedImage value;
  final int size;

  public StrongEntry(K key, CachedImage image)
  {
    this.key = key;
    this.value = image;
    this.size = image.getSize();
  }
}
