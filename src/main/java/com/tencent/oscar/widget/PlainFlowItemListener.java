/*
 * Click callback that receives the flow view, the clicked child and that child's position.
 */
package com.tencent.oscar.widget;

import android.view.View;

public abstract interface PlainFlowItemListener
{
  public abstract void onItemClick(PlainFlowView paramPlainFlowView, View paramView, int paramInt);
}
