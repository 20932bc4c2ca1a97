/*
 * Swipe-to-refresh layout that, once it has a VerticalViewPager as target, lets the refresh
 * gesture start only on the pager's first page.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VerticalPagerSwipeLayout
  extends SwipeRefreshLayout
{
  VerticalViewPager viewPager;
  
  public VerticalPagerSwipeLayout(Context context)
  {
    super(context);
  }
  
  public VerticalPagerSwipeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  public boolean canChildScrollUp()
  {
    // Past page 0 the child counts as able to scroll up; with no target, or after setTarget(null),
    // the base check applies.
    return this.viewPager != null ? this.viewPager.getCurrentItem() > 0 : super.canChildScrollUp();
  }
  
  public void setTarget(VerticalViewPager viewPager)
  {
    this.viewPager = viewPager;
  }
}
