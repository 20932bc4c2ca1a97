package DALNELOR;

import java.io.Serializable;

/**
 * * 运营活动 频道类型
 */
public  final class eActivityTabType
  implements Serializable
{
  /**最火*/
  public static final int _eActivityHot = 0;
  /**最新*/
  public static final int _eActivityNew = 1;
}
