package com.tencent.oscar.widget;

import android.support.v4.view.ViewPager;

/**
 * Keeps the PagerSlidingTabStrip in step with its ViewPager and passes each event on to the
 * delegate listener.
 */
class PagerStripPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final PagerSlidingTabStrip strip;
  
  PagerStripPageChangeListener(PagerSlidingTabStrip paramPagerSlidingTabStrip)
  {
    this.strip = paramPagerSlidingTabStrip;
  }
  
  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
    // 0 is the idle state. Once settled, the strip snaps to the current page with no offset.
    if (paramInt == 0) {
      this.strip.scrollToChild(this.strip.mPager.getCurrentItem(), 0);
    }
    if (this.strip.mDelegatePageListener != null) {
      this.strip.mDelegatePageListener.onPageScrollStateChanged(paramInt);
    }
  }
  
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
    // Position and offset are stored before the styles update and the redraw, because both read
    // them.
    this.strip.mCurrentPosition = paramInt1;
    this.strip.mCurrentPositionOffset = paramFloat;
    this.strip.updateTabStyles();
    // The offset is a share of the current tab's width. For example, a 200 px tab at 0.25 scrolls
    // 50 px.
    this.strip.scrollToChild(paramInt1, (int)(this.strip.mTabsContainer.getChildAt(paramInt1).getWidth() * paramFloat));
    this.strip.invalidate();
    if (this.strip.mDelegatePageListener != null) {
      this.strip.mDelegatePageListener.onPageScrolled(paramInt1, paramFloat, paramInt2);
    }
  }
  
  @Override
  public void onPageSelected(int paramInt)
  {
    this.strip.selectTab(paramInt);
    if (this.strip.mDelegatePageListener != null) {
      this.strip.mDelegatePageListener.onPageSelected(paramInt);
    }
  }
}
