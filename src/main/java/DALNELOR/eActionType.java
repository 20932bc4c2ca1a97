package DALNELOR;

import java.io.Serializable;

/**
 * * 动作类型
 */
public  final class eActionType
  implements Serializable
{
  /**不进行任何操作*/
  public static final int _eActionTypeDoNothing = 0;
  /**打开网页*/
  public static final int _eActionTypeOpenWeb = 1;
  /**打开客户端Scheme*/
  public static final int _eActionTypeOpenScheme = 2;
}
