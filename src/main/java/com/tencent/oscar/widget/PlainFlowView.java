package com.tencent.oscar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Lays out an adapter's views left to right, wrapping to a new line when a line is full, with
 * the given spacing between views and between lines.
 */
public class PlainFlowView
  extends ViewGroup
{
  Adapter mAdapter;
  PlainFlowItemListener mOnItemClickListener;
  private PlainFlowDataObserver mDataObserver;
  private int mHorizontalSpacing = 0;
  private int mVerticalSpacing = 0;
  
  public PlainFlowView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public PlainFlowView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public PlainFlowView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public void setAdapter(Adapter paramAdapter)
  {
    if ((this.mAdapter != null) && (this.mDataObserver != null)) {
      this.mAdapter.unregisterDataSetObserver(this.mDataObserver);
    }
    this.mAdapter = paramAdapter;
    if (paramAdapter == null)
    {
      removeAllViews();
      return;
    }
    if (this.mDataObserver == null) {
      this.mDataObserver = new PlainFlowDataObserver(this, this);
    }
    paramAdapter.registerDataSetObserver(this.mDataObserver);
    this.mDataObserver.onChanged();
  }
  
  public Adapter getAdapter()
  {
    return this.mAdapter;
  }
  
  /**
   * Takes effect for children built after the next data change.
   */
  public void setOnItemClickListener(PlainFlowItemListener paramPlainFlowItemListener)
  {
    this.mOnItemClickListener = paramPlainFlowItemListener;
  }
  
  public void setHorizontalSpacing(int paramInt)
  {
    this.mHorizontalSpacing = paramInt;
    requestLayout();
  }
  
  public void setVerticalSpacing(int paramInt)
  {
    this.mVerticalSpacing = paramInt;
    requestLayout();
  }
  
  LayoutParams generateItemLayoutParams()
  {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    int i = MeasureSpec.getSize(paramInt1);
    int j = MeasureSpec.getMode(paramInt1);
    int k = i - getPaddingLeft() - getPaddingRight();
    boolean bool = j != MeasureSpec.UNSPECIFIED;
    int m = 0;
    int n = 0;
    int i1 = 0;
    int i2 = 0;
    int i3 = 0;
    for (int i4 = 0; i4 < getChildCount(); i4++)
    {
      View localView = getChildAt(i4);
      if (localView.getVisibility() == GONE) {
        continue;
      }
      measureChild(localView, MeasureSpec.makeMeasureSpec(Math.max(k, 0), bool ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED), paramInt2);
      int i5 = localView.getMeasuredWidth();
      int i6 = localView.getMeasuredHeight();
      // A view that does not fit after the first one of a line starts the next line.
      if ((bool) && (m > 0) && (m + this.mHorizontalSpacing + i5 > k))
      {
        i3 = Math.max(i3, m);
        i1 += n + this.mVerticalSpacing;
        m = 0;
        n = 0;
        i2 = 0;
      }
      m += (i2 > 0 ? this.mHorizontalSpacing : 0) + i5;
      n = Math.max(n, i6);
      i2++;
    }
    i3 = Math.max(i3, m);
    i1 += n;
    int i7 = j == MeasureSpec.EXACTLY ? i : i3 + getPaddingLeft() + getPaddingRight();
    if (j == MeasureSpec.AT_MOST) {
      i7 = Math.min(i7, i);
    }
    setMeasuredDimension(i7, resolveSize(i1 + getPaddingTop() + getPaddingBottom(), paramInt2));
  }
  
  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = paramInt3 - paramInt1 - getPaddingRight();
    int j = getPaddingLeft();
    int k = getPaddingTop();
    int m = 0;
    for (int n = 0; n < getChildCount(); n++)
    {
      View localView = getChildAt(n);
      if (localView.getVisibility() == GONE) {
        continue;
      }
      int i1 = localView.getMeasuredWidth();
      int i2 = localView.getMeasuredHeight();
      if ((j > getPaddingLeft()) && (j + i1 > i))
      {
        j = getPaddingLeft();
        k += m + this.mVerticalSpacing;
        m = 0;
      }
      localView.layout(j, k, j + i1, k + i2);
      j += i1 + this.mHorizontalSpacing;
      m = Math.max(m, i2);
    }
  }
}
