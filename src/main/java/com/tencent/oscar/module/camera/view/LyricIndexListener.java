package com.tencent.oscar.module.camera.view;

/**
 * Receives the new lyric index each time it changes.
 */
public interface LyricIndexListener {

  void onIndexChanged(int index);

}
