/*
 * Static helpers for Android bitmap decoding. They read image bounds per ImageSource, answer type
 * questions from the bounds' MIME type, decode bitmaps from streams or bytes, and lend buffers
 * from a shared pool. They also choose a power-of-two sample size that fits both a target size and
 * a heap budget. A successful bounds read is cached, so repeated isImage, isJpeg, isGif and
 * getExif calls on one source reuse it.
 */
package com.tencent.component.cache2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.tencent.component.cache.decode.BitmapDecoder;
import com.tencent.component.cache.image.key.CacheKeys;
import com.tencent.component.cache.image.key.ParsedKey;
import com.tencent.component.image.pool.BufferEntry;
import com.tencent.component.cache.pool.BufferPool;
import com.tencent.component.task.CancelTracker;
import com.tencent.component.task.CancelTrackers;
import com.tencent.component.utils.CloseUtils;
import com.tencent.component.utils.StringUtils;
import com.tencent.component.utils.cache.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils
{
  private static final LruCache<ImageSource, BitmapFactory.Options> boundsOptionsCache;
  private static final LruCache<ImageSource, BitmapFactory.Options> decodedOptionsCache;
  private static final BufferPool bufferPool;
  /**
   * Filled lazily by getMemoryLimit; 0 means it has not been computed yet.
   */
  private static int memoryLimit = 0;

  public static int getMemoryLimit(Context context)
  {
    if (memoryLimit == 0)
    {
      int i = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
      // A memory class that is not positive falls back to 16, giving 16 * 1048576 = 16777216
      // bytes.
      if (i <= 0)
        i = 16;
      memoryLimit = (i * 1048576);
    }
    return memoryLimit;
  }

  public static boolean isImage(ImageSource source)
  {
    BitmapFactory.Options options = getImageOptions(source);
    // Unreadable sources give null options and therefore false.
    return (options != null) && (StringUtils.startsWithIgnoreCase(options.outMimeType, "image"));
  }

  public static boolean isJpeg(ImageSource source)
  {
    BitmapFactory.Options options = getImageOptions(source);
    return (options != null) && ("image/jpeg".equalsIgnoreCase(options.outMimeType));
  }

  public static boolean isGif(ImageSource source)
  {
    BitmapFactory.Options options = getImageOptions(source);
    return (options != null) && ("image/gif".equalsIgnoreCase(options.outMimeType));
  }

  public static boolean isDecodable(ImageSource source)
  {
    ParsedKey key = CacheKeys.parse(source.getPath());
    return (key != null) && (CacheKeys.isSupported(key.index));
  }

  public static ExifInterface getExif(ImageSource source)
  {
    ExifInterface exif;
    try
    {
      exif = null;
      // Only file sources that read as JPEG get an ExifInterface; any failure yields null.
      if ((source instanceof FileImageSource))
      {
        boolean isJpeg = isJpeg(source);
        if (isJpeg)
          exif = new ExifInterface(source.getPath());
      }
    }
    catch (Throwable e)
    {
      exif = null;
    }
    return exif;
  }

  public static BitmapFactory.Options getOptionsFromBytes(ImageSource source, byte[] bytes)
  {
    BitmapFactory.Options options = decodedOptionsCache.get(source);
    // A cached entry is returned even when bytes is null; without one, null bytes give null, and
    // failed reads are not cached.
    if ((options == null) && (bytes != null))
    {
      try
      {
        options = new BitmapFactory.Options();
        BitmapDecoder.decodeByteArrayBounds(CancelTrackers.DEFAULT, bytes, options);
        decodedOptionsCache.put(source, options);
      }
      catch (Throwable e)
      {
        options = null;
      }
    }
    return options;
  }

  public static BitmapFactory.Options getImageOptions(ImageSource source)
  {
    BitmapFactory.Options options = boundsOptionsCache.get(source);
    if (options == null)
    {
      InputStream in = null;
      try
      {
        in = source.openStream();
        options = new BitmapFactory.Options();
        BitmapDecoder.decodeStreamBounds(CancelTrackers.DEFAULT, in, options);
        // Only successful reads are cached. On failure null is returned and the next call tries
        // again, while finally still closes the stream.
        boundsOptionsCache.put(source, options);
      }
      catch (Throwable e)
      {
        return null;
      }
      finally
      {
        CloseUtils.close(in);
      }
    }
    return options;
  }

  public static Bitmap decodeBitmap(CancelTracker tracker, ImageSource source, BitmapFactory.Options options)
    throws IOException
  {
    InputStream in = null;
    try
    {
      in = source.openStream();
      // File streams decode through their file descriptor and other streams decode directly. The
      // stream is closed after decoding either way, and an IOException from opening it propagates.
      if ((in instanceof FileInputStream))
      {
        return BitmapDecoder.decodeFileDescriptor(tracker, ((FileInputStream)in).getFD(), options);
      }
      return BitmapDecoder.decodeStream(tracker, in, options);
    }
    finally
    {
      CloseUtils.close(in);
    }
  }

  public static Bitmap decodeBitmapFromBytes(CancelTracker tracker, byte[] bytes, int offset, int length, BitmapFactory.Options options)
  {
    return BitmapDecoder.decodeByteArray(tracker, bytes, offset, length, options);
  }

  public static BufferEntry obtainBuffer() {
    return bufferPool.get();
  }

  public static void recycleBuffer(BufferEntry buffer) {
    bufferPool.set(buffer);
  }

  public static int computeSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight, boolean minInside, float scaleDownOverflows, int heapProtectLimit)
  {
    // Non-positive bounds put no limit on that side, and a negative overflow tolerance becomes 0.
    if (maxWidth <= 0)
      maxWidth = Integer.MAX_VALUE;
    if (maxHeight <= 0)
      maxHeight = Integer.MAX_VALUE;
    if (scaleDownOverflows <= 0.0F)
      scaleDownOverflows = 0.0F;

    int originalWidth = options.outWidth;
    int originalHeight = options.outHeight;
    float scaleFactor;
    if ((maxWidth >= originalWidth) && (maxHeight >= originalHeight))
      scaleFactor = 1.0F;
    else
    {
      float widthRatio;
      float heightRatio;
      // In either branch, widthRatio ends up as the smaller of the two original-to-bound side
      // ratios and heightRatio as the larger.
      if (maxWidth * originalHeight > maxHeight * originalWidth)
      {
        widthRatio = (float)originalWidth / maxWidth;
        heightRatio = (float)originalHeight / maxHeight;
      }
      else
      {
        widthRatio = (float)originalHeight / maxHeight;
        heightRatio = (float)originalWidth / maxWidth;
      }

      // For 4000x3000 into 1000x1000 the ratios are 3 and 4. minInside takes 3, which keeps both
      // scaled sides at or above the bounds; otherwise sqrt(12) ≈ 3.46 is used.
      if (minInside)
        scaleFactor = widthRatio;
      else {
        scaleFactor = (float)Math.sqrt(widthRatio * heightRatio);
      }
      if (scaleFactor < 1.0F) {
        scaleFactor = 1.0F;
      }
    }

    // smallest power of two that covers the scale factor
    int downSampleFactor = 0;
    while (scaleFactor > 1 << downSampleFactor) {
      downSampleFactor++;
    }
    // The power of two may exceed the factor only by the fraction scaleDownOverflows. Factor 3
    // rounds to 4 and 4/3 - 1 = 0.33, so tolerance 0 gives sample 2 while tolerance 0.5 keeps 4.
    if ((downSampleFactor > 0) && ((1 << downSampleFactor) / scaleFactor - 1.0F > scaleDownOverflows))
    {
      downSampleFactor--;
    }

    // keep halving until the decoded bitmap fits the heap limit
    while (true)
    {
      // The sample doubles until the estimate fits: 4000x3000 at sample 2 needs 12000000 bytes, so
      // an 8000000 limit returns 4 (3000000 bytes). A non-positive limit accepts the first value.
      if (fitsInMemory(originalWidth, originalHeight, 1 << downSampleFactor, heapProtectLimit))
        return 1 << downSampleFactor;
      downSampleFactor++;
    }
  }

  private static boolean fitsInMemory(int width, int height, float sampleSize, int maxMemory)
  {
    if (maxMemory > 0)
    {
      if (sampleSize < 1.0F) {
        sampleSize = 1.0F;
      }
      // Divides the pixel count by the sample squared and multiplies by four bytes per pixel.
      int memoryUsage = (int)(width * height / sampleSize / sampleSize) * 4;
      if (memoryUsage > maxMemory)
        return false;
    }
    return true;
  }

  static
  {
    // Built once in the static initializer, so all callers share the two caches and the pool.
    boundsOptionsCache = new LruCache(1000L);
    decodedOptionsCache = new LruCache(1000L);
    bufferPool = new BufferPool(4, 204800);
  }
}
