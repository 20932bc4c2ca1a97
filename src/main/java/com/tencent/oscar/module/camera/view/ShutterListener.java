/*
 * Callbacks for shutter press and release, and for changes to whether it is enabled.
 */
package com.tencent.oscar.module.camera.view;

public interface ShutterListener {
  
  void onShutterPressed();
  
  void onShutterEnabledChanged(boolean enabled);
  
  void onShutterReleased();
  
}
