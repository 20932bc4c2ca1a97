/*
 * Callback for a running command, with a start hook, one call for each line of output, and an end
 * hook.
 */
package com.tencent.oscar.utils.media;

/**
 * 命令执行回调接口
 */
public abstract interface CommandListener
{
    public abstract void onStart();

    /**
     * @param line
     * 命令执行时输出的一行内容
     */
    public abstract void onLine(String line);

    public abstract void onEnd();
}
