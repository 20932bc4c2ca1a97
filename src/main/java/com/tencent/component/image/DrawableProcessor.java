/*
 * process returns null for null input and keeps the original drawable when transform returns null.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

public abstract class DrawableProcessor {
  final Drawable process(Drawable drawable) {
    if (drawable == null)
      return null;

    Drawable convertedDrawable = transform(drawable);
    return (convertedDrawable != null) ? convertedDrawable : drawable;
  }

  public abstract Drawable transform(Drawable drawable);
}
