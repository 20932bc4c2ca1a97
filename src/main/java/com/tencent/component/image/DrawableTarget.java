/*
 * Sink that ImageDisplayer hands placeholder, error and loaded drawables to.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

public abstract interface DrawableTarget {
  public abstract void setDrawable(Drawable drawable, boolean isFinal);
}
