/*
 * Holds cache settings: size and count limits, an enabled flag (false by default) and a CacheMode
 * (NUMBER by default); setters return this so calls chain.
 */
package com.tencent.component.cache;

public class CacheConfig
{
  long maxSize;
  long maxCount;
  boolean enabled = false;
  CacheMode mode = CacheMode.NUMBER;

  public CacheConfig setLimits(long maxSize, long maxCount)
  {
    this.maxSize = maxSize;
    this.maxCount = maxCount;
    return this;
  }

  public CacheConfig setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    return this;
  }
}
