/*
 * Holds the fully decoded frames of a GIF in memory and turns them into a looping GifDrawable.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class GifValue extends CachedImage
{
  private ArrayList<GifFrame> frames = new ArrayList();
  private int frameCount = 0;
  private boolean recycled = false;

  @Override
  public int getSize()
  {
    // Sums row bytes times height over all frames and counts null or recycled bitmaps as 0; e.g.
    // two frames of 1000-byte rows and 100 rows give 200000.
    int totalSize = 0;
    for (GifFrame frame : this.frames)
      totalSize += getFrameSize(frame);
    return totalSize;
  }

  @Override
  public boolean isRecycled()
  {
    return this.recycled;
  }

  @Override
  public boolean isDecoded()
  {
    // Returning false keeps TrackerManager from tracking this value.
    return false;
  }

  @Override
  public Drawable createDrawable(Resources res, int targetWidth, int targetHeight)
  {
    GifDrawable gifDrawable = new GifDrawable(res, this);
    // With no frames, the drawable is discarded and null is returned.
    return gifDrawable.getNumberOfFrames() <= 0 ? null : gifDrawable;
  }

  public void addFrame(GifFrame frame)
  {
    if (frame != null)
    {
      this.frames.add(frame);
      this.frameCount += 1;
    }
  }

  public List<GifFrame> getFrames()
  {
    // Returns the live list itself, so frames added later appear in it.
    return this.frames;
  }

  private int getFrameSize(GifFrame frame)
  {
    Bitmap bmp = frame == null ? null : frame.bitmap;
    return (bmp != null) && (!bmp.isRecycled()) ? bmp.getRowBytes() * bmp.getHeight() : 0;
  }
}
