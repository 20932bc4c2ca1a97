package DALNELOR;

import java.io.Serializable;

/**
 * * 个人主页 feed 列表类型
 */
public  final class ePersonalPageFeedListType
  implements Serializable
{
  /**空*/
  public static final int _ePersonPageFeedListNone = 0;
  /**自己的列表*/
  public static final int _ePersonPageFeedListMyself = 1;
  /**关注的列表*/
  public static final int _ePersonPageFeedListRelated = 2;
}
