/*
 * Describes a GIF played progressively rather than kept in memory, and the constructor reads only
 * its bounds to derive a scaled size and a byte estimate. The first FrameCallback added sends
 * message 0 to a GifPlayHandler on the main looper, and removing the last one sends message 1.
 * notifyListeners passes each frame to a snapshot of the current listeners.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.tencent.component.cache2.ImageSource;
import com.tencent.component.cache2.ImageUtils;
import com.tencent.component.utils.gif.Frame;

import java.util.ArrayList;

public final class ProgressiveGifValue extends CachedImage
{
  final ImageSource source;
  final float scale;
  private final int sampledWidth;
  private final int sampledHeight;
  private final int sampledArea;
  private boolean recycled;
  private final ArrayList<FrameCallback> listeners = new ArrayList();
  GifDecoder decoder;
  final Handler handler = new GifPlayHandler(this, Looper.getMainLooper());

  public ProgressiveGifValue(ImageSource source, float scale)
  {
    BitmapFactory.Options options = ImageUtils.getImageOptions(source);
    // Unreadable bounds give -1, which scaleDimension passes through and computeArea turns into a
    // size of 0.
    int width = options != null ? options.outWidth : -1;
    int height = options != null ? options.outHeight : -1;
    this.source = source;
    this.scale = scale;
    this.sampledWidth = scaleDimension(width, scale);
    this.sampledHeight = scaleDimension(height, scale);
    // getSize reports this byte estimate.
    this.sampledArea = computeArea(width, height, scale);
  }

  @Override
  public int getSize()
  {
    return this.sampledArea;
  }

  @Override
  public boolean isRecycled()
  {
    return this.recycled;
  }

  @Override
  public boolean isDecoded()
  {
    return false;
  }

  @Override
  public Drawable createDrawable(Resources res, int targetWidth, int targetHeight)
  {
    // The target width and height are ignored here.
    return new ProgressiveGifDrawable(res, this);
  }

  public int getSampledWidth()
  {
    return this.sampledWidth;
  }

  public int getSampledHeight()
  {
    return this.sampledHeight;
  }

  private void notifyStarted()
  {
    this.handler.sendEmptyMessage(0);
  }

  private void notifyFinished()
  {
    this.handler.sendEmptyMessage(1);
  }

  public void addListener(FrameCallback listener)
  {
    if (listener == null)
      return;
    synchronized (this.listeners)
    {
      // Null and duplicate listeners are ignored, so each listener gets each frame at most once.
      if (this.listeners.contains(listener))
        return;
      boolean wasEmpty = this.listeners.isEmpty();
      this.listeners.add(listener);
      if (wasEmpty)
        notifyStarted();
    }
  }

  public void removeListener(FrameCallback listener)
  {
    if (listener == null)
      return;
    synchronized (this.listeners)
    {
      if (!this.listeners.contains(listener))
        return;
      boolean wasEmpty = this.listeners.isEmpty();
      this.listeners.remove(listener);
      boolean isEmpty = this.listeners.isEmpty();
      // Only a removal that empties the list sends the finished message.
      if ((!wasEmpty) && (isEmpty))
        notifyFinished();
    }
  }

  void notifyListeners(Frame frame)
  {
    // Listeners are copied under the lock and called outside it, so a callback may add or remove
    // listeners without touching the array being walked.
    FrameCallback[] callbacks = null;
    synchronized (this.listeners)
    {
      int n = this.listeners.size();
      if (n > 0)
      {
        callbacks = new FrameCallback[n];
        callbacks = this.listeners.toArray(callbacks);
      }
    }

    if (callbacks != null)
    {
      int i = 0;
      for (int n = callbacks.length; i < n; i++)
      {
        FrameCallback callback = callbacks[i];
        if (callback != null)
          callback.onFrameReady(frame);
      }
    }
  }

  private static int scaleDimension(int dimension, float scale)
  {
    // Zero or negative dimensions are returned unchanged.
    if (dimension <= 0)
      return dimension;
    // Scales below 1 count as 1, so the value never grows, and the +0.5 rounds: 333 at scale 2
    // gives 167.
    return (int)(dimension / (scale < 1.0F ? 1.0F : scale) + 0.5F);
  }

  private static int computeArea(int width, int height, float scale) {
    if (scale < 1.0F)
      scale = 1.0F;
    int sw = width > 0 ? (int)(width / scale + 0.5F) : 0;
    int sh = height > 0 ? (int)(height / scale + 0.5F) : 0;
    // Estimates four bytes per pixel, or 0 if either side is unknown; e.g. 500x400 at scale 2
    // gives 250 * 200 * 4 = 200000.
    return (sw <= 0) || (sh <= 0) ? 0 : sw * sh * 4;
  }
}
