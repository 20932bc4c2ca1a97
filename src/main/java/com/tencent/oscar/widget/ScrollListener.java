package com.tencent.oscar.widget;

public abstract interface ScrollListener
{
  /**
   * Receives the onScrollChanged arguments unchanged: new x, new y, old x, old y.
   */
  public abstract void onScrolled(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
}
