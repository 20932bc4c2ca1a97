package com.tencent.oscar.module.guide;

/**
 * 提供撕开引导弹窗的时候的回调简单接口
 */
public interface GuideDismissCallback {

    /**
     * 弹窗撕开的时候的回调简单接口
     */
    void onDismiss();
}
