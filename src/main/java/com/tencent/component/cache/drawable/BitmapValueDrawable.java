/*
 * Builds the drawable for a BitmapValue and gives it a target size that covers the requested width
 * and height, scaling the bitmap up but never down.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.tencent.component.graphics.drawable.SizedBitmapDrawable;

final class BitmapValueDrawable extends SizedBitmapDrawable
{
  final BitmapValue value;

  public BitmapValueDrawable(Resources res, BitmapValue value, int targetWidth, int targetHeight)
  {
    super(res, value.getBitmap());
    this.value = value;

    long size = getBitmapSize(value.getBitmap(), targetWidth, targetHeight);
    setTargetSize(unpackWidth(size), unpackHeight(size));
  }

  private long getBitmapSize(Bitmap bmp, int targetWidth, int targetHeight)
  {
    // A null bitmap packs to 0, which unpacks to width 0 and height 0.
    return bmp == null ? 0L : computeSize(bmp.getWidth(), bmp.getHeight(), targetWidth, targetHeight);
  }

  protected static long computeSize(int width, int height, int targetWidth, int targetHeight)
  {
    float ratio;
    if ((targetWidth <= 0) && (targetHeight <= 0))
    {
      ratio = 1.0F;
    }
    else
    {
      // Taking the larger of the two side ratios covers both target sides: a 100x50 bitmap with
      // target 200x200 gets 200/50 = 4 and becomes 400x200.
      if (targetWidth * height > targetHeight * width)
        ratio = (float)targetWidth / width;
      else
        ratio = (float)targetHeight / height;
    }
    // Ratios below 1 are clamped, so a bitmap already larger than the target keeps its own size.
    if (ratio < 1.0F) {
      ratio = 1.0F;
    }
    return packSize((int)(width * ratio), (int)(height * ratio));
  }

  // width in the high 32 bits, height in the low 32 bits
  protected static long packSize(int width, int height)
  {
    return (long)width << 32 | height;
  }

  protected static int unpackWidth(long size)
  {
    return (int)(size >>> 32);
  }

  protected static int unpackHeight(long size)
  {
    return (int)(size & 0xFFFFFFFFL);
  }
}
