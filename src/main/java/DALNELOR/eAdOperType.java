package DALNELOR;

import java.io.Serializable;

/**
 * * 广告操作类型
 */
public  final class eAdOperType
  implements Serializable
{
  /**曝光*/
  public static final int _eAdOperExpose = 1;
  /**点击*/
  public static final int _eAdOperClick = 2;
  /**关闭*/
  public static final int _eAdOperClose = 3;
}
