/*
 * Orders cached files by modification time, oldest first.
 */
package com.tencent.component.cache;

import java.util.Comparator;

final class CachedFileComparator
  implements Comparator<CachedFile>
{
  @Override
  public int compare(CachedFile lhs, CachedFile rhs)
  {
    return compareByTime(lhs, rhs);
  }

  public int compareByTime(CachedFile f1, CachedFile f2)
  {
    // Uses comparisons rather than subtracting, so large long gaps cannot overflow into a wrong
    // sign.
    return f1.lastModified < f2.lastModified ? -1 : f1.lastModified == f2.lastModified ? 0 : 1;
  }
}
