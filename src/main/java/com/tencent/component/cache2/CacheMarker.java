/*
 * Empty generic marker interface: type parameter V, no methods.
 */
package com.tencent.component.cache2;

public interface CacheMarker<V>
{
}
