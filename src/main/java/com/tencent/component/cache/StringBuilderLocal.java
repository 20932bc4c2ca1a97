/*
 * Gives each thread its own StringBuilder, made on the thread's first get through createBuilder.
 */
package com.tencent.component.cache;

final class StringBuilderLocal extends ThreadLocal<StringBuilder>
{
  @Override
  protected StringBuilder initialValue()
  {
    return createBuilder();
  }

  protected StringBuilder createBuilder()
  {
    return new StringBuilder();
  }
}
