package DALNELOR;

import java.io.Serializable;

/**
 * * 探索页feed列表类型
 */
public  final class eDiscoveryPageFeedListType
  implements Serializable
{
  /**空*/
  public static final int _eDiscoveryPageFeedListNone = 0;
  /**feed列表*/
  public static final int _eDiscoveryPageFeedListFeed = 1;
}
