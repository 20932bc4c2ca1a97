/*
 * Base for image inputs: holds a non-empty path, bases identity on getCacheKey, and create picks a
 * concrete source from the path's form. Subclasses supply the bytes through openStream and may
 * override the key.
 */
package com.tencent.component.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.utils.NumberUtils;
import com.tencent.component.utils.Preconditions;
import com.tencent.component.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class ImageSource
{
  protected final String path;

  ImageSource(String path)
  {
    Preconditions.ensure(!TextUtils.isEmpty(path));
    this.path = path;
  }

  public String getPath()
  {
    return this.path;
  }

  public String getCacheKey()
  {
    return this.path;
  }

  public String toString()
  {
    return this.path;
  }

  /**
   * Equality and hash both use getCacheKey, so subclasses that override the key stay consistent.
   */
  public int hashCode()
  {
    return getCacheKey().hashCode();
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    return (obj != null) && ((obj instanceof ImageSource)) && (getCacheKey().equals(((ImageSource)obj).getCacheKey()));
  }

  public static ImageSource create(Context context, String path)
  {
    // An empty path throws here, before the constructor's check; paths starting with the separator
    // or '.' skip the scheme checks.
    char c = path.charAt(0);
    if ((c != File.separatorChar) && (c != '.'))
    {
      if (StringUtils.startsWithIgnoreCase(path, "asset://"))
        return new AssetImageSource(context, path, path.substring("asset://".length()));
      if (StringUtils.startsWithIgnoreCase(path, "drawable://"))
      {
        String str = path.substring("drawable://".length());
        int i = NumberUtils.parseIntOrDefault(str, 0);
        return new DrawableImageSource(context, path, i);
      }
    }
    return new FileImageSource(path);
  }

  public abstract InputStream openStream()
    throws IOException;
}
