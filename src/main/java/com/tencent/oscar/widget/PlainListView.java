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
  public PlainListView(Context paramContext)
  {
    super(paramContext);
  }
  
  public PlainListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public PlainListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // The largest AT_MOST height makes ListView measure every row; an exact height is kept.
    if (MeasureSpec.getMode(paramInt2) != MeasureSpec.EXACTLY) {
      paramInt2 = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    }
    super.onMeasure(paramInt1, paramInt2);
  }
}
