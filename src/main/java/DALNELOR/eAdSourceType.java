package DALNELOR;

import java.io.Serializable;

/**
 * * 广告资源类型
 */
public  final class eAdSourceType
  implements Serializable
{
  /**图片*/
  public static final int _eAdSourcePic = 0;
  /**视频*/
  public static final int _eAdSourceVideo = 1;
}
