/*
 * Callback that receives the new width and height after a size change.
 */
package com.tencent.oscar.module.camera.view;

public interface SizeListener {

  void onSizeChanged(int width, int height);

}
