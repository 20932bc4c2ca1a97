/*
 * Gives empty bodies for all three ViewPager page-change callbacks, so a subclass overrides only
 * the ones it needs and the rest do nothing.
 */
package com.tencent.oscar.widget.pager;

import android.support.v4.view.ViewPager;

/**
 * 简化{@link ViewPager.OnPageChangeListener}的使用
 */
public abstract class SimplePageListener implements ViewPager.OnPageChangeListener{

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
