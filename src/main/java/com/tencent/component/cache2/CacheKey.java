/*
 * Builds a cache lookup key from the resource name and parameters, wrapped as a ResourceKey, plus
 * the image kind. Two keys match only when both parts are equal, and the hash combines both parts.
 */
package com.tencent.component.cache2;

import com.tencent.component.utils.ObjectUtils;

final class CacheKey
{
  final ResourceKey key;
  final ImageKind kind;

  CacheKey(String name, ImageKind kind, ImageParams params)
  {
    this.key = new ResourceKey(name, params);
    this.kind = kind;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    if (!(obj instanceof CacheKey))
      return false;
    CacheKey that = (CacheKey)obj;
    return (ObjectUtils.equal(this.kind, that.kind)) && (ObjectUtils.equal(this.key, that.key));
  }

  @Override
  public int hashCode()
  {
    // Uses 17 as the hash seed and 31 as the multiplier, the same as ResourceKey.
    int result = 17;
    result = result * 31 + ObjectUtils.hash(this.kind);
    result = result * 31 + ObjectUtils.hash(this.key);
    return result;
  }
}
