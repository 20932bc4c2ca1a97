/*
 * Picks how a cache weighs its files: NUMBER or LENGTH.
 */
package com.tencent.component.cache;

public enum CacheMode
{
  NUMBER, LENGTH;
}
