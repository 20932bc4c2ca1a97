/*
 * Click handler for one tab of a PagerSlidingTabStrip that switches the strip's pager to the
 * position fixed at construction.
 */
package com.tencent.oscar.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
    final PagerSlidingTabStrip strip;
    final int position;
    
    TabClickListener(PagerSlidingTabStrip strip1, int index)
    {
        this.strip = strip1;
        this.position = index;
    }
    
    public void onClick(View v)
    {
        strip.mPager.setCurrentItem(position);
    }
}
