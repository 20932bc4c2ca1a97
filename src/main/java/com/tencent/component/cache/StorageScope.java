/*
 * Names the storage a cache operation targets: external, internal, or both.
 */
package com.tencent.component.cache;

public enum StorageScope
{
  EXTERNAL, INTERNAL, BOTH;
}
