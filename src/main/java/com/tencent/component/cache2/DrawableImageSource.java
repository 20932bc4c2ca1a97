/*
 * Image source that reads a raw resource by id; the path serves as the cache key and the id is
 * used only for opening.
 */
package com.tencent.component.cache2;

import android.content.Context;

import com.tencent.component.utils.Preconditions;

import java.io.InputStream;

public final class DrawableImageSource extends ImageSource
{
  private final Context context;
  private final int resId;

  DrawableImageSource(Context context, String path, int resId)
  {
    super(path);
    // create passes 0 here when the drawable suffix is not a number.
    Preconditions.ensure(resId != 0);
    this.context = context;
    this.resId = resId;
  }

  public InputStream openStream()
  {
    return this.context.getResources().openRawResource(this.resId);
  }
}
