/*
 * Supplies the set of CacheStorage instances that a trim walks.
 */
package com.tencent.component.cache;

import java.util.Collection;

public abstract interface CacheProvider
{
  public abstract Collection<CacheStorage> getCaches();
}
