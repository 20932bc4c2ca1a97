/*
 * Keeps one process-wide subclass instance, installed through setInstance, that supplies video
 * width and height. getInstance throws a RuntimeException until a non-null instance has been set.
 */
package com.tencent.oscar.base;

/**
 * 获取全局默认的视频宽高参数
 */
public abstract class VideoParamsProxy {

    private static VideoParamsProxy instance = null;

    public static VideoParamsProxy getInstance() {
        if (instance == null) {
            throw new RuntimeException("VideoParamsProxy 没有初始化！！！");
        }

        return instance;
    }

    public static void setInstance(VideoParamsProxy instance) {
        VideoParamsProxy.instance = instance;
    }

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();
}
