/*
 * Click listener that holds one child's position from when the child was built and forwards clicks
 * to the outer flow view's item listener.
 */
package com.tencent.oscar.widget;

import android.view.View;

class PlainFlowChildClickListener
  implements View.OnClickListener
{
  final PlainFlowDataObserver observer;
  final int position;
  
  PlainFlowChildClickListener(PlainFlowDataObserver observer, int position)
  {
    this.observer = observer;
    this.position = position;
  }
  
  @Override
  public void onClick(View v)
  {
    // The item listener is read at click time, not at build time.
    this.observer.mOuterView.mOnItemClickListener.onItemClick(this.observer.mOuterView, v, this.position);
  }
}
