/*
 * Callbacks for the start, value changes and end of a zoom gesture.
 */
package com.tencent.oscar.module.camera.view.overlay;

public interface ZoomListener {

  void onZoomStart();

  void onZoomChanged(int value);

  void onZoomEnd();
}
