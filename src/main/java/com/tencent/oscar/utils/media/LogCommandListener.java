/*
 * CommandListener that logs each output line under FFmpegCommands' tag and ignores the start and
 * end callbacks.
 */
package com.tencent.oscar.utils.media;

import com.tencent.oscar.base.utils.Logger;

/**
 * 将命令输出写入日志
 */
final class LogCommandListener
        implements CommandListener
{
    @Override
    public void onStart() {}

    @Override
    public void onLine(String log)
    {
        Logger.log(FFmpegCommands.TAG, log);
    }


    @Override
    public void onEnd() {}
}
