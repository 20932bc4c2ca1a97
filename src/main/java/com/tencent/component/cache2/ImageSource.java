package com.tencent.component.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.utils.NumberUtils;
import com.tencent.component.utils.Preconditions;
import com.tencent.component.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where image bytes come from; equality and hashing use getCacheKey, so sources with the same key
 * count as equal.
 */
public abstract class ImageSource
{
  protected final String path;

  ImageSource(String paramString)
  {
    Preconditions.ensure(!TextUtils.isEmpty(paramString));
    this.path = paramString;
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

  public int hashCode()
  {
    return getCacheKey().hashCode();
  }

  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    return (paramObject != null) && ((paramObject instanceof ImageSource)) && (getCacheKey().equals(((ImageSource)paramObject).getCacheKey()));
  }

  public static ImageSource create(Context paramContext, String paramString)
  {
    // An empty path throws here, before the constructor's own check is reached.
    char c = paramString.charAt(0);
    // Paths starting with a separator or a dot always become file sources.
    if ((c != File.separatorChar) && (c != '.'))
    {
      if (StringUtils.startsWithIgnoreCase(paramString, "asset://"))
        return new AssetImageSource(paramContext, paramString, paramString.substring("asset://".length()));
      if (StringUtils.startsWithIgnoreCase(paramString, "drawable://"))
      {
        String str = paramString.substring("drawable://".length());
        int i = NumberUtils.parseIntOrDefault(str, 0);
        return new DrawableImageSource(paramContext, paramString, i);
      }
    }
    return new FileImageSource(paramString);
  }

  public abstract InputStream openStream()
    throws IOException;
}
