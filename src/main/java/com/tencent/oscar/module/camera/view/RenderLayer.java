/*
 * Contract for a layer that takes bounds, draws itself onto a canvas and may consume touch events.
 */
package com.tencent.oscar.module.camera.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface RenderLayer {

  void setBounds(int left, int top, int right, int bottom);

  void draw(Canvas canvas);

  boolean handleTouch(MotionEvent event);
}
