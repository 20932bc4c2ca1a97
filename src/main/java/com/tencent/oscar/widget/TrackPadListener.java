package com.tencent.oscar.widget;

/**
 * Receives the gestures of a TrackPadLayout.
 */
public interface TrackPadListener
{
  /**
   * While this is false the layout lets its children and parent handle touches.
   */
  boolean isTrackEnabled();
  
  /**
   * A press, before any scroll.
   */
  void onTouchStart();
  
  /**
   * A finger moved by the distance (in pixels) since the last call.
   */
  void onTrack(float distanceX, float distanceY);
  
  /**
   * The finger lifted; pressed tells whether the touch had started as a press.
   */
  void onTouchEnd(boolean pressed);
}
