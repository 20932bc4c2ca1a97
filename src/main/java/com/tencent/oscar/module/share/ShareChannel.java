package com.tencent.oscar.module.share;

/**
 * 分享渠道
 */
public enum ShareChannel {

    // 未知
    UnKnow,

    // 微信
    WeChat,

    // qq
    QQ,

    // Qzone
    Qzone,

    // oscar
    Oscar,

    /**
     * Handler selection in ShareController uses ShareDestination, not these values.
     */
    Weibo,

    PC
}
