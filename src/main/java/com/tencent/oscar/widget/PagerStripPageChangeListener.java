/*
 * Pager listener that keeps a PagerSlidingTabStrip in step with its ViewPager and then passes each
 * event to the strip's delegate listener, if one is set. The strip is updated before the delegate
 * runs, so the delegate sees the strip already scrolled, restyled or selected.
 */
package com.tencent.oscar.widget;

import android.support.v4.view.ViewPager;

class PagerStripPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final PagerSlidingTabStrip strip;
  
  PagerStripPageChangeListener(PagerSlidingTabStrip strip)
  {
    this.strip = strip;
  }
  
  @Override
  public void onPageScrollStateChanged(int state)
  {
    // Once settled, the strip snaps to the current page with no offset.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      this.strip.scrollToChild(this.strip.mPager.getCurrentItem(), 0);
    }
    if (this.strip.mDelegatePageListener != null) {
      this.strip.mDelegatePageListener.onPageScrollStateChanged(state);
    }
  }
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    this.strip.mCurrentPosition = position;
    this.strip.mCurrentPositionOffset = positionOffset;
    this.strip.updateTabStyles();
    // The strip scrolls by the given fraction of the current tab's width; e.g. a 200 px tab at
    // offset 0.25 gives 50 px, and the cast truncates toward zero.
    this.strip.scrollToChild(position, (int)(this.strip.mTabsContainer.getChildAt(position).getWidth() * positionOffset));
    this.strip.invalidate();
    if (this.strip.mDelegatePageListener != null) {
      this.strip.mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }
  
  @Override
  public void onPageSelected(int position)
  {
    this.strip.selectTab(position);
    if (this.strip.mDelegatePageListener != null) {
      this.strip.mDelegatePageListener.onPageSelected(position);
    }
  }
}
