package com.tencent.oscar.widget;

import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rebuilds every child of the flow view on each adapter change.
 */
class PlainFlowDataObserver
  extends DataSetObserver
{
  final PlainFlowView mOuterView;
  PlainFlowView mView;
  
  public PlainFlowDataObserver(PlainFlowView paramPlainFlowView1, PlainFlowView paramPlainFlowView2)
  {
    this.mOuterView = paramPlainFlowView1;
    this.mView = paramPlainFlowView2;
  }
  
  @Override
  public void onChanged()
  {
    // With no adapter, changes are ignored and the current children stay.
    if (this.mView.mAdapter == null) {
      return;
    }
    // Children are collected before removeAllViews so they can be offered to the adapter again.
    List localList = new ArrayList();
    int i = 0;
    while (i < this.mView.getChildCount())
    {
      localList.add(this.mView.getChildAt(i));
      i += 1;
    }
    this.mView.removeAllViews();
    // Old children are handed back to the adapter for reuse.
    Iterator localIterator = localList.iterator();
    i = 0;
    while (i < this.mView.mAdapter.getCount())
    {
      // Positions past the old child count get null. Leftover old views are dropped.
      View localView1 = localIterator.hasNext() ? (View)localIterator.next() : null;
      View localView2 = this.mView.mAdapter.getView(i, localView1, this.mView);
      // Layout params from the outer view replace whatever the adapter set.
      localView2.setLayoutParams(this.mOuterView.generateItemLayoutParams());
      // The click listener is attached only if one is set at rebuild time. Setting it later needs
      // another data change.
      if (this.mOuterView.mOnItemClickListener != null) {
        localView2.setOnClickListener(new PlainFlowChildClickListener(this, i));
      }
      this.mView.addView(localView2);
      i += 1;
    }
    super.onChanged();
  }
  
  @Override
  public void onInvalidated()
  {
    // Invalidation clears all children.
    this.mView.removeAllViews();
    super.onInvalidated();
  }
}
