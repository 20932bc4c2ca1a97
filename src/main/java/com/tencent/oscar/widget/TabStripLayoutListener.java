/*
 * Layout listener that, after the next global layout, syncs the tab strip with its pager: it
 * records the pager's current item as the strip's current position, scrolls the strip to that tab
 * with offset 0 and selects it.
 */
package com.tencent.oscar.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PagerSlidingTabStrip strip;
    
    TabStripLayoutListener(PagerSlidingTabStrip strip)
    {
        this.strip = strip;
    }
    
    @SuppressLint("NewApi")
    public void onGlobalLayout()
    {
        // Removes itself first so the sync runs once; below API 16 the older method name must be
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else
        {
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        strip.mCurrentPosition = strip.mPager.getCurrentItem();
        strip.scrollToChild(strip.mCurrentPosition, 0);
        strip.selectTab(strip.mCurrentPosition);
    }
}
