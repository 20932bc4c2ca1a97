/*
 * Holds a cached file with its weight, which is taken from the owning cache when the entry is
 * built.
 */
package com.tencent.component.cache;

import com.tencent.component.utils.Preconditions;

import java.io.File;

final class FileEntry
{
  final DiskFileCache owner;
  final File file;
  final long size;

  FileEntry(DiskFileCache owner, File file)
  {
    this.owner = owner;
    // Rejects null files, so later code can use entry.file without a null check.
    Preconditions.ensure(file != null);
    this.file = file;
    this.size = owner.fileSize(this.file);
  }
}
