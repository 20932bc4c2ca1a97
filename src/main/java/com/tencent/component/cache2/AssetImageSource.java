package com.tencent.component.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;

/**
 * The full path stays the cache key, while only assetName is opened.
 */
public final class AssetImageSource extends ImageSource
{
  private final Context context;
  private final String assetName;

  AssetImageSource(Context paramContext, String paramString1, String paramString2)
  {
    super(paramString1);
    Preconditions.ensure(!TextUtils.isEmpty(paramString2));
    this.context = paramContext;
    this.assetName = paramString2;
  }

  public InputStream openStream()
    throws IOException
  {
    return this.context.getAssets().open(this.assetName);
  }
}
