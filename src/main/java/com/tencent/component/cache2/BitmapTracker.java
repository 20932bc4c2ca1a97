/*
 * Phantom tracker that recycles a value's bitmap once the BitmapValue itself has been collected;
 * TrackerThread dequeues it, clears it and calls release.
 */
package com.tencent.component.cache2;

import android.graphics.Bitmap;

import com.tencent.component.cache.drawable.BitmapValue;
import com.tencent.component.cache.drawable.CachedImage;
import com.tencent.component.utils.Logger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class BitmapTracker extends PhantomTracker<BitmapValue>
{
  /**
   * Weak, so the tracker never keeps the bitmap alive; null when the value or its bitmap was null,
   * which makes release a no-op.
   */
  private final WeakReference<Bitmap> bitmapRef;

  public BitmapTracker(BitmapValue value, ReferenceQueue<? super CachedImage> queue)
  {
    super(value, queue);
    Bitmap bitmap = null;
    if (value != null)
      bitmap = value.getBitmap();
    this.bitmapRef = bitmap != null ? new WeakReference<Bitmap>(bitmap) : null;
  }

  public void release()
  {
    if (this.bitmapRef != null)
    {
      Bitmap bitmap = this.bitmapRef.get();
      if (bitmap != null)
      {
        // Recycle failures are logged, not thrown, so the tracker thread keeps running.
        try
        {
          if (!bitmap.isRecycled())
            bitmap.recycle();
        }
        catch (Throwable e)
        {
          Logger.w("ImageTracker", "fail to recycle " + bitmap);
        }
      }
      this.bitmapRef.clear();
    }
  }
}
