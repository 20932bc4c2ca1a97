/*
 * File-backed image source whose cache key adds the file's length and modification time to its
 * path when the file exists.
 */
package com.tencent.component.cache2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileImageSource extends ImageSource
{
  private final String cacheKey;

  FileImageSource(String path)
  {
    super(path);
    StringBuilder builder = new StringBuilder(path);
    File file = new File(path);
    // include size and modification time so a changed file gets a new key
    if (file.exists())
    {
      builder.append('-');
      builder.append(file.length());
      builder.append('-');
      builder.append(file.lastModified());
    }
    // The key is fixed at construction: "/data/a.png" of 1024 bytes becomes
    // "/data/a.png-1024-<mtime>", and a missing file keys on the bare path.
    this.cacheKey = builder.toString();
  }

  public String getCacheKey()
  {
    return this.cacheKey;
  }

  public InputStream openStream()
    throws FileNotFoundException
  {
    return new FileInputStream(this.path);
  }
}
