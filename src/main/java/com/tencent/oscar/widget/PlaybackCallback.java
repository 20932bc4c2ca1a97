/*
 * Told when CropVideoView's player is prepared and when playback reaches its end.
 */
package com.tencent.oscar.widget;

public interface PlaybackCallback
{
    void onPrepared();
    
    void onEnded();
}
