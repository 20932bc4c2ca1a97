/*
 * Base class for bitmap transforms, each identified inside ResourceKey by its class and getKey.
 */
package com.tencent.component.cache2;

import android.graphics.Bitmap;

public abstract class BitmapProcessor
{
  public abstract String getKey();

  public abstract Bitmap transformBitmap(Bitmap bitmap);

  final Bitmap applyTransform(Bitmap source, boolean recycleSource)
  {
    if (source == null)
      return null;

    Bitmap result = transformBitmap(source);
    // A null or identical result keeps the source and does not recycle it. A new bitmap replaces
    // the source, which is recycled when asked.
    if ((result != null) && (result != source))
    {
      if ((recycleSource) && (!source.isRecycled()))
      {
        source.recycle();
      }
      return result;
    }
    return source;
  }
}
