/*
 * Identifies a resource by a required name and optional ImageParams. Two keys are equal when the
 * names match and the params agree on width, height, fitInside, useAlpha, mutable, extra and
 * processor, with processors matched by class and getKey.
 */
package com.tencent.component.cache2;

import android.text.TextUtils;

import com.tencent.component.utils.ObjectUtils;
import com.tencent.component.utils.Preconditions;

final class ResourceKey
  implements Cloneable
{
  public final String name;
  public final ImageParams params;

  ResourceKey(String name, ImageParams params)
  {
    // A null or empty name fails Preconditions.ensure.
    Preconditions.ensure(!TextUtils.isEmpty(name));

    this.name = name;
    this.params = params;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    if (!(obj instanceof ResourceKey))
      return false;
    ResourceKey key = (ResourceKey)obj;
    // Params are compared field by field, not with ImageParams.equals.
    return (ObjectUtils.equal(this.name, key.name)) && (paramsEqual(this.params, key.params));
  }

  @Override
  public int hashCode()
  {
    int result = 17;
    result = result * 31 + ObjectUtils.hash(this.name);
    result = result * 31 + paramsHash(this.params);
    return result;
  }

  private static boolean paramsEqual(ImageParams p1, ImageParams p2)
  {
    // Null params equal only null params.
    if (p1 == null)
      return p2 == null;

    if (p2 == null) {
      return false;
    }
    // These are the same fields paramsHash mixes in, in the same order.
    return (p1.width == p2.width) && (p1.height == p2.height) && (p1.fitInside == p2.fitInside) && (p1.useAlpha == p2.useAlpha) && (p1.mutable == p2.mutable) && (ObjectUtils.equal(p1.extra, p2.extra)) && (transformationEqual(p1.processor, p2.processor));
  }

  private static boolean transformationEqual(BitmapProcessor t1, BitmapProcessor t2)
  {
    if (t1 == null)
      return t2 == null;

    if (t2 == null) {
      return false;
    }
    // Two instances of one processor class with equal keys count as the same transform.
    return (ObjectUtils.equal(t1.getClass(), t2.getClass())) && (ObjectUtils.equal(t1.getKey(), t2.getKey()));
  }

  private static int paramsHash(ImageParams params)
  {
    int result = 17;

    // Null params hash to 0 before the seed is used.
    if (params == null)
      return 0;

    result = result * 31 + params.width;
    result = result * 31 + params.height;
    result = result * 31 + (params.fitInside ? 1 : 0);
    result = result * 31 + (params.useAlpha ? 1 : 0);
    result = result * 31 + (params.mutable ? 1 : 0);
    result = result * 31 + ObjectUtils.hash(params.extra);
    result = result * 31 + transformationHash(params.processor);
    return result;
  }

  private static int transformationHash(BitmapProcessor transformation)
  {
    if (transformation == null)
      return 0;

    int result = 17;
    result = result * 31 + transformation.hashCode();
    result = result * 31 + transformation.getKey().hashCode();
    return result;
  }
}
