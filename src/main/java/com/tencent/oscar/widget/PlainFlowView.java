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
  
  public PlainFlowView(Context context)
  {
    this(context, null);
  }
  
  public PlainFlowView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public PlainFlowView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public void setAdapter(Adapter adapter)
  {
    if ((this.mAdapter != null) && (this.mDataObserver != null)) {
      this.mAdapter.unregisterDataSetObserver(this.mDataObserver);
    }
    this.mAdapter = adapter;
    if (adapter == null)
    {
      removeAllViews();
      return;
    }
    if (this.mDataObserver == null) {
      this.mDataObserver = new PlainFlowDataObserver(this, this);
    }
    adapter.registerDataSetObserver(this.mDataObserver);
    this.mDataObserver.onChanged();
  }
  
  public Adapter getAdapter()
  {
    return this.mAdapter;
  }
  
  /**
   * Takes effect for children built after the next data change.
   */
  public void setOnItemClickListener(PlainFlowItemListener listener)
  {
    this.mOnItemClickListener = listener;
  }
  
  public void setHorizontalSpacing(int spacing)
  {
    this.mHorizontalSpacing = spacing;
    requestLayout();
  }
  
  public void setVerticalSpacing(int spacing)
  {
    this.mVerticalSpacing = spacing;
    requestLayout();
  }
  
  LayoutParams generateItemLayoutParams()
  {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
    boolean widthBounded = widthMode != MeasureSpec.UNSPECIFIED;
    int lineWidth = 0;
    int lineHeight = 0;
    int totalHeight = 0;
    int lineChildCount = 0;
    int maxLineWidth = 0;
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(availableWidth, 0), widthBounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED), heightMeasureSpec);
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      // A view that does not fit after the first one of a line starts the next line.
      if ((widthBounded) && (lineWidth > 0) && (lineWidth + this.mHorizontalSpacing + childWidth > availableWidth))
      {
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        totalHeight += lineHeight + this.mVerticalSpacing;
        lineWidth = 0;
        lineHeight = 0;
        lineChildCount = 0;
      }
      lineWidth += (lineChildCount > 0 ? this.mHorizontalSpacing : 0) + childWidth;
      lineHeight = Math.max(lineHeight, childHeight);
      lineChildCount++;
    }
    maxLineWidth = Math.max(maxLineWidth, lineWidth);
    totalHeight += lineHeight;
    int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : maxLineWidth + getPaddingLeft() + getPaddingRight();
    if (widthMode == MeasureSpec.AT_MOST) {
      measuredWidth = Math.min(measuredWidth, widthSize);
    }
    setMeasuredDimension(measuredWidth, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
  }
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    int maxRight = r - l - getPaddingRight();
    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop();
    int lineHeight = 0;
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      if ((childLeft > getPaddingLeft()) && (childLeft + childWidth > maxRight))
      {
        childLeft = getPaddingLeft();
        childTop += lineHeight + this.mVerticalSpacing;
        lineHeight = 0;
      }
      child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
      childLeft += childWidth + this.mHorizontalSpacing;
      lineHeight = Math.max(lineHeight, childHeight);
    }
  }
}
