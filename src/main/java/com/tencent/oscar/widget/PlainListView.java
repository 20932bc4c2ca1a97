package com.tencent.oscar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for lists placed inside a scrolling parent: it
 * never scrolls on its own.
 */
public class PlainListView
  extends ListView
{
  public PlainListView(Context context)
  {
    super(context);
  }
  
  public PlainListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public PlainListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The largest AT_MOST height makes ListView measure every row; an exact height is kept.
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
