/*
 * Pairs a cache file, built from a directory path and a name, with its modification time.
 */
package com.tencent.component.cache;

import java.io.File;

final class CachedFile
{
  public final File file;
  public final String name;
  public final long lastModified;

  public CachedFile(String path, String name)
  {
    this.file = new File(path, name);
    this.name = name;
    // Read once here, so later changes on disk are not seen; File.lastModified gives 0 for a
    // missing file.
    this.lastModified = this.file.lastModified();
  }
}
