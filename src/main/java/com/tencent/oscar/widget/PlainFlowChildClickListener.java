package com.tencent.oscar.widget;

import android.view.View;

/**
 * The position is captured at rebuild time and matches the adapter only until the next change.
 */
class PlainFlowChildClickListener
  implements View.OnClickListener
{
  final PlainFlowDataObserver observer;
  final int position;
  
  PlainFlowChildClickListener(PlainFlowDataObserver paramPlainFlowDataObserver, int paramInt)
  {
    this.observer = paramPlainFlowDataObserver;
    this.position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The item listener is read when the click happens, not when this object is created.
    this.observer.mOuterView.mOnItemClickListener.onItemClick(this.observer.mOuterView, paramView, this.position);
  }
}
