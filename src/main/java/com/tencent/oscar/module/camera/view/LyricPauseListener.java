package com.tencent.oscar.module.camera.view;

/**
 * Receives the playback progress each time a checked pause point is reached.
 */
public interface LyricPauseListener {

  void onPauseReached(int progress);

}
