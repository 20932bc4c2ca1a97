/*
 * Image source that opens a named asset from the app's assets; the full path stays the cache key,
 * while the asset name (the path without its scheme, as create builds it) is what gets opened.
 */
package com.tencent.component.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;

public final class AssetImageSource extends ImageSource
{
  private final Context context;
  private final String assetName;

  AssetImageSource(Context context, String path, String assetName)
  {
    super(path);
    Preconditions.ensure(!TextUtils.isEmpty(assetName));
    this.context = context;
    this.assetName = assetName;
  }

  public InputStream openStream()
    throws IOException
  {
    return this.context.getAssets().open(this.assetName);
  }
}
