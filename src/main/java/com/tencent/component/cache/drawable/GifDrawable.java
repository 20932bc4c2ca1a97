/*
 * Plays a GifValue's frames as a looping AnimationDrawable, showing each frame as a BitmapDrawable
 * for its own duration, and starts the animation once it is drawn.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

final class GifDrawable extends AnimationDrawable
{
  private final GifValue source;
  private final Resources resources;
  /**
   * Stays -1 when no frame is added, so a drawable without frames reports no intrinsic size.
   */
  private int intrinsicWidth = -1;
  private int intrinsicHeight = -1;

  public GifDrawable(Resources res, GifValue src) {
    this.resources = res;
    this.source = src;
    initFrames();
  }

  private void initFrames() {
    setOneShot(false);
    List<GifFrame> frames = this.source.getFrames();
    if ((frames != null) && (frames.size() > 0))
      for (GifFrame frame : frames)
        if (frame != null)
        {
          Drawable drawable = new BitmapDrawable(this.resources, frame.bitmap);
          addFrame(drawable, frame.duration);

          // The size comes from the first frame whose drawable reports a positive width and
          // height; later frames leave it unchanged.
          if ((this.intrinsicWidth <= 0) || (this.intrinsicHeight <= 0))
          {
            this.intrinsicWidth = drawable.getIntrinsicWidth();
            this.intrinsicHeight = drawable.getIntrinsicHeight();
          }
        }
  }

  @Override
  public int getIntrinsicWidth()
  {
    return this.intrinsicWidth;
  }

  @Override
  public int getIntrinsicHeight()
  {
    return this.intrinsicHeight;
  }

  @Override
  public void draw(Canvas c)
  {
    super.draw(c);
    // Calling start on every draw begins the animation as soon as the drawable is shown, without a
    // separate start call.
    start();
  }
}
