/*
 * Callback that allows or refuses selecting and deselecting an int position.
 */
package com.tencent.oscar.widget;

public abstract interface IntFilterCallback
{
  public abstract boolean canDeselectPosition(int paramInt);
  
  public abstract boolean canSelectPosition(int paramInt);
}
