/*
 * Receives a view's new and previous scroll offsets on each scroll change.
 */
package com.tencent.oscar.widget;

public abstract interface ScrollListener
{
  public abstract void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
