/*
 * Callback that ProgressRing calls when its animation finishes.
 */
package com.tencent.oscar.module.camera.view.overlay;

public interface OnAnimationEndListener {
  
  void onAnimationEnd();
  
}
