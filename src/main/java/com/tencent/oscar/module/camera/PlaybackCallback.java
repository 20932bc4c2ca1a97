/*
 * Callback pair for reporting that playback has started and that it has stopped.
 */
package com.tencent.oscar.module.camera;

public interface PlaybackCallback {
    void onStart();

    void onStop();
}
