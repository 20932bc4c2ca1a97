/*
 * Rebuilds a flow view's children from its adapter when the data changes and clears them when the
 * data is invalidated. Children are built in mView, while their layout params and click listener
 * come from mOuterView.
 */
package com.tencent.oscar.widget;

import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PlainFlowDataObserver
  extends DataSetObserver
{
  final PlainFlowView mOuterView;
  PlainFlowView mView;
  
  public PlainFlowDataObserver(PlainFlowView outerView, PlainFlowView view)
  {
    this.mOuterView = outerView;
    this.mView = view;
  }
  
  @Override
  public void onChanged()
  {
    if (this.mView.mAdapter == null) {
      return;
    }
    // Children are copied out before removeAllViews so they can still be offered to the adapter as
    // convertViews.
    List oldChildren = new ArrayList();
    int i = 0;
    while (i < this.mView.getChildCount())
    {
      oldChildren.add(this.mView.getChildAt(i));
      i += 1;
    }
    this.mView.removeAllViews();
    // Old children are handed back to the adapter for reuse.
    Iterator oldChildIterator = oldChildren.iterator();
    i = 0;
    while (i < this.mView.mAdapter.getCount())
    {
      // Old children are reused in order; with 3 old children and 5 items, positions 3 and 4 get
      // null, and old children beyond the item count are dropped.
      View convertView = oldChildIterator.hasNext() ? (View)oldChildIterator.next() : null;
      View child = this.mView.mAdapter.getView(i, convertView, this.mView);
      child.setLayoutParams(this.mOuterView.generateItemLayoutParams());
      // A listener set after this rebuild reaches no existing child until the next onChanged.
      if (this.mOuterView.mOnItemClickListener != null) {
        child.setOnClickListener(new PlainFlowChildClickListener(this, i));
      }
      this.mView.addView(child);
      i += 1;
    }
    super.onChanged();
  }
  
  @Override
  public void onInvalidated()
  {
    this.mView.removeAllViews();
    super.onInvalidated();
  }
}
