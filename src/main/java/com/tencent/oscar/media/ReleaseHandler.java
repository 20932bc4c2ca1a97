/*
 * Releases players on the looper it is given, which PlayerDelegate backs with its own
 * HandlerThread, so the release call runs off the sender's thread. Only messages with what 1 act.
 * For those, arg1 0 casts obj to MediaPlayer and 1 to TextureMediaPlayer before release; any other
 * arg1 or what just goes to the base Handler.
 */
package com.tencent.oscar.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tv.danmaku.ijk.media.player.TextureMediaPlayer;

class ReleaseHandler extends Handler
{
    final PlayerDelegate delegate;

    public ReleaseHandler(PlayerDelegate playerdelegate, Looper looper)
    {
        super(looper);
        delegate = playerdelegate;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            switch (message.arg1)
            {
            case 0:
                ((MediaPlayer)message.obj).release();
                super.handleMessage(message);
                return;

            case 1:
                ((TextureMediaPlayer)message.obj).release();
                super.handleMessage(message);
                return;

            default:
                super.handleMessage(message);
                return;
            }

        default:
            break;
        }
        super.handleMessage(message);
    }
}
