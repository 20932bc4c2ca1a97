package com.tencent.component.cache2;

import android.graphics.Bitmap;

import com.tencent.component.cache.drawable.BitmapValue;
import com.tencent.component.cache.drawable.CachedImage;
import com.tencent.component.utils.Logger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Holds the bitmap only weakly, so the tracker never keeps it alive itself.
 */
final class BitmapTracker extends PhantomTracker<BitmapValue>
{
  private final WeakReference<Bitmap> bitmapRef;

  public BitmapTracker(BitmapValue paramBitmapValue, ReferenceQueue<? super CachedImage> paramReferenceQueue)
  {
    super(paramBitmapValue, paramReferenceQueue);
    Bitmap localBitmap = null;
    if (paramBitmapValue != null)
      localBitmap = paramBitmapValue.getBitmap();
    // Null when there is no value or no bitmap; release then does nothing.
    this.bitmapRef = localBitmap != null ? new WeakReference<Bitmap>(localBitmap) : null;
  }

  public void release()
  {
    if (this.bitmapRef != null)
    {
      Bitmap localBitmap = this.bitmapRef.get();
      if (localBitmap != null)
      {
        try
        {
          // Skipping recycled bitmaps avoids a second recycle, and failures are only logged so the
          // tracker thread keeps running.
          if (!localBitmap.isRecycled())
            localBitmap.recycle();
        }
        catch (Throwable localThrowable)
        {
          Logger.w("ImageTracker", "fail to recycle " + localBitmap);
        }
      }
      this.bitmapRef.clear();
    }
  }
}
