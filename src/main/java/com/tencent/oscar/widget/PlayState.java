/*
 * Playback states of CropVideoView; END is set when playback completes.
 */
package com.tencent.oscar.widget;

public enum PlayState
{
    UNINITIALIZED, PLAY, STOP, PAUSE, END;
}
