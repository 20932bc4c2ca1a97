package com.tencent.oscar.module.library.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.module.library.view.MaterialPagerController;
import com.tencent.oscar.module_ui.tab.TabItem;

/**
 * Builds the library pager in code: a top bar (back, tabs, "no effect"), then a ViewPager whose
 * pages are the fragments the tabs name, made with the tabs' arguments.
 */
public class MaterialPagerImpl implements MaterialPagerController {
    private LinearLayout root;
    private ImageView backView;
    private TextView noEffectView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private TabItem[] tabs = new TabItem[0];
    private OnPageSelectedListener pageSelectedListener;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        Context context = inflater.getContext();
        this.fragmentManager = fragmentManager;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        FrameLayout bar = new FrameLayout(context);
        int barHeight = dp(context, 48);
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_music_show_close);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        bar.addView(backView, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        tabLayout = new TabLayout(context);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(Color.GRAY, Color.WHITE);
        FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        tabParams.leftMargin = barHeight;
        tabParams.rightMargin = barHeight;
        bar.addView(tabLayout, tabParams);

        noEffectView = new TextView(context);
        noEffectView.setText(R.string.effect_origin);
        noEffectView.setTextColor(Color.WHITE);
        noEffectView.setGravity(Gravity.CENTER);
        noEffectView.setVisibility(View.GONE);
        bar.addView(noEffectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        viewPager.setAdapter(new TabPagerAdapter(fragmentManager));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position);
                }
            }
        });
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public void setOnBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    @Override
    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    @Override
    public void showNoEffectButton() {
        noEffectView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnNoEffectClickListener(View.OnClickListener listener) {
        noEffectView.setOnClickListener(listener);
    }

    @Override
    public void setTabs(TabItem[] tabs) {
        this.tabs = tabs == null ? new TabItem[0] : tabs;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setCurrentTab(int index) {
        if (index >= 0 && index < tabs.length) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public int getCurrentTabIndex() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    public int getCurrentItemIndex() {
        // the library's list pages keep their selection as (tab, row) in the shared state
        if (SearchStateHolder.selectedFragmentIndex == getCurrentTabIndex()) {
            return SearchStateHolder.selectedItemPosition;
        }
        return -1;
    }

    private final class TabPagerAdapter extends FragmentStatePagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TabItem tab = tabs[position];
            Bundle args = tab.arguments == null ? new Bundle() : new Bundle(tab.arguments);
            return Fragment.instantiate(root.getContext(), tab.fragmentClassName, args);
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
