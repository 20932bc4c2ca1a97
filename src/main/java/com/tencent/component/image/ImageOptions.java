/*
 * Snapshot of an OptionsBuilder's settings taken at construction, so reassigning builder fields
 * later does not change it. Decode settings go into one DecodeOptions handed to the memory cache,
 * while the drawable processor, disk cache and delivery flags stay as separate fields. The
 * DecodeOptions object is shared by every use of these options, and CacheDownloadListener may
 * clear its fromCacheOnly flag.
 */
package com.tencent.component.image;

import com.tencent.component.cache.CacheStorage;
import com.tencent.component.cache.image.DecodeOptions;

public class ImageOptions {
  private final DecodeOptions requestOptions = new DecodeOptions();
  private final DrawableProcessor processor;
  private final CacheStorage diskCache;
  private final boolean allowDownload;
  private final boolean postToUi;
  private final boolean ignoreCache;
  private Object tag;

  protected ImageOptions(OptionsBuilder builder) {
    requestOptions.width = builder.width;
    requestOptions.height = builder.height;
    requestOptions.useLocalCache = builder.useLocalCache;
    requestOptions.memoryCacheEnabled = builder.memoryCacheEnabled;
    requestOptions.diskCacheEnabled = builder.diskCacheEnabled;
    requestOptions.fromCacheOnly = builder.fromCacheOnly;
    requestOptions.bitmapConfig = builder.bitmapConfig;
    // The builder's bitmapProcessor is stored as the decode processor, separately from the
    // DrawableProcessor below.
    requestOptions.processor = builder.bitmapProcessor;

    processor = builder.processor;
    diskCache = builder.cache;

    allowDownload = builder.allowDownload;
    postToUi = builder.postToUi;
    ignoreCache = builder.ignoreCache;

    tag = builder.tag;
  }

  /**
   * Returns the live object, not a copy; changes through it reach every later decode with these
   * options.
   */
  final DecodeOptions getRequestOptions() {
    return requestOptions;
  }

  /**
   * -1 when left at the builder default.
   */
  public int getWidth() {
    return requestOptions.width;
  }

  public int getHeight() {
    return requestOptions.height;
  }

  public boolean isMemoryCacheEnabled() {
    return requestOptions.memoryCacheEnabled;
  }

  public boolean isFromCacheOnly() {
    return requestOptions.fromCacheOnly;
  }

  public DrawableProcessor getProcessor() {
    return processor;
  }

  public CacheStorage getCache() {
    return diskCache;
  }

  public boolean isDownloadAllowed() {
    return allowDownload;
  }

  public boolean shouldPostToUi() {
    return postToUi;
  }

  public boolean isIgnoreCache() {
    return ignoreCache;
  }
}
