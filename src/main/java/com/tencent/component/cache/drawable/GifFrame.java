/*
 * Pairs one non-null bitmap with its display duration, which GifDrawable passes to
 * AnimationDrawable.addFrame in milliseconds.
 */
package com.tencent.component.cache.drawable;

import android.graphics.Bitmap;

import com.tencent.component.utils.Preconditions;

public class GifFrame
{
  public final int duration;
  public final Bitmap bitmap;

  public GifFrame(Bitmap bitmap, int duration)
  {
    Preconditions.ensure(bitmap != null);
    this.bitmap = bitmap;
    this.duration = duration;
  }
}
