/*
 * Wraps one non-null decoded Bitmap as a cached image; its size, recycled state and drawable all
 * come from that bitmap.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.component.utils.Preconditions;

public final class BitmapValue extends CachedImage
{
  private final Bitmap bitmap;

  public BitmapValue(Bitmap bmp)
  {
    Preconditions.ensure(bmp != null);
    this.bitmap = bmp;
  }

  @Override
  public int getSize()
  {
    // A recycled bitmap counts as 0 bytes; otherwise the size is row bytes times height, e.g. 400
    // * 300 = 120000.
    return this.bitmap.isRecycled() ? 0 : this.bitmap.getRowBytes() * this.bitmap.getHeight();
  }

  @Override
  public boolean isRecycled()
  {
    return this.bitmap.isRecycled();
  }

  @Override
  public boolean isDecoded()
  {
    // Returning true makes TrackerManager track this value, while the GIF values return false.
    return true;
  }

  @Override
  public Drawable createDrawable(Resources res, int targetWidth, int targetHeight)
  {
    return new BitmapValueDrawable(res, this, targetWidth, targetHeight);
  }

  public Bitmap getBitmap()
  {
    return this.bitmap;
  }
}
