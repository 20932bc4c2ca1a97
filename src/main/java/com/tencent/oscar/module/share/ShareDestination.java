package com.tencent.oscar.module.share;

/**
 * Every value has a handler in ShareController. Moments reuses the WeChat handler.
 */
public enum ShareDestination {
  // 1.QQ
  QQ,

  // 2.QZone
  QZone,

  // 3.WeChat
  WeChat,

  // 4. 微信朋友圈
  Moments,

  // 5. 微博
  Weibo;
}
