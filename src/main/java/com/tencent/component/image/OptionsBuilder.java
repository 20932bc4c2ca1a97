/*
 * Mutable settings that build copies into ImageOptions. The self-typed parameter lets setters
 * return the concrete builder, so DisplayOptionsBuilder chains keep their type. Defaults: size -1,
 * RGB_565, memory and disk caching on, downloads allowed, no UI posting.
 */
package com.tencent.component.image;

import android.graphics.Bitmap;

import com.tencent.component.cache.CacheStorage;
import com.tencent.component.cache2.BitmapProcessor;

public class OptionsBuilder<T extends OptionsBuilder> implements Cloneable {
  int width = -1;
  int height = -1;
  boolean useLocalCache = false;
  boolean memoryCacheEnabled = true;
  boolean diskCacheEnabled = true;
  boolean fromCacheOnly = false;
  Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
  BitmapProcessor bitmapProcessor;
  DrawableProcessor processor;
  CacheStorage cache;
  boolean allowDownload = true;
  boolean postToUi = false;
  boolean ignoreCache = false;
  Object tag;

  public T setPostToUi(boolean postToUi) {
    this.postToUi = postToUi;
    return self();
  }

  public ImageOptions build() {
    return new ImageOptions(this);
  }

  protected final T self() {
    return (T)this;
  }
}
