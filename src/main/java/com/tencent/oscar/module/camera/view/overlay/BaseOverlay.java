/*
 * Base for RenderLayer overlays. It stores the bounds, derives width and height from them, and
 * draws only while enabled, so subclasses implement just drawContent. Changing the enabled flag
 * asks the attached RenderOverlay, if one is set, to update.
 */
package com.tencent.oscar.module.camera.view.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tencent.oscar.module.camera.view.RenderOverlay;
import com.tencent.oscar.module.camera.view.RenderLayer;

public abstract class BaseOverlay implements RenderLayer {
  
  private static final String TAG = BaseOverlay.class.getSimpleName();

  protected RenderOverlay overlay;
  protected boolean enabled;

  protected int left;
  protected int top;
  protected int right;
  protected int bottom;
  
  public void setEnabled(boolean value) {
    enabled = value;
    invalidateOverlay();
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  @Override
  public boolean handleTouch(MotionEvent event) {
    // Returns false by default, so touches are not consumed unless a subclass overrides this.
    return false;
  }
  
  @Override
  public void draw(Canvas canvas) {
    if (isEnabled()) {
      drawContent(canvas);
    }
  }
  
  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }
  
  /**
   * Width and height are differences of the stored edges: left 10 and right 110 give a width of
   * 100.
   */
  public int getWidth() {
    return right - left;
  }
  
  public int getHeight() {
    return bottom - top;
  }
  
  protected void invalidateOverlay() {
    if (overlay != null)
      overlay.update();
  }
  
  public abstract void drawContent(Canvas canvas);
}
