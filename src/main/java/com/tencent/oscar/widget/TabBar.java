/*
 * Tab bar that inflates a layout named by an XML attribute and treats that layout's enabled,
 * visible direct children as tabs, keyed by view id. Clicks and setCurrentTab both end in
 * setCurrentTabById. That method moves the selected state between tab views and gives a
 * TabChangeListener the new and old indexes from getTabIndex. currentTabId holds the selected id,
 * or -1 before anything is selected.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.collection.IntSparseArray;

public class TabBar extends FrameLayout
  implements View.OnClickListener
{
  private int currentTabId = -1;
  private Context mContext;
  private int mLayoutId;
  private ViewGroup mLayoutView;
  private IntSparseArray<View> mTabViews;
  private TabChangeListener tabChangeListener;
  
  public TabBar(Context context)
  {
    this(context, null);
  }
  
  public TabBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, -1);
  }
  
  public TabBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    if (attrs != null)
    {
      TypedArray typedArray = this.mContext.obtainStyledAttributes(attrs, R.styleable.TabBar, defStyleAttr, 0);
      this.mLayoutId = typedArray.getResourceId(0, 0);
      typedArray.recycle();
    }
    // With no attrs, as in the one-argument constructor, mLayoutId stays 0 and construction always
    // throws, so the bar can only be built with the layout attribute set.
    if (this.mLayoutId <= 0) {
      throw new RuntimeException("must set layout id!");
    }
    this.mLayoutView = ((ViewGroup)LayoutInflater.from(this.mContext).inflate(this.mLayoutId, null));
    // The layout is inflated without a parent and then added to fill the bar in both directions.
    addView(this.mLayoutView, new FrameLayout.LayoutParams(-1, -1));
    initTabs(this.mLayoutView);
  }
  
  private int getTabIndex(int tabId)
  {
    // Any other id, including the -1 that means no selection, maps to 0.
    switch (tabId)
    {
    default: 
      return 0;
    case R.id.main_tab_discovery: 
      return 1;
    case R.id.main_tab_message: 
      return 2;
    case R.id.main_tab_profile: 
      return 3;
    }
  }
  
  protected void initTabs(ViewGroup container)
  {
    this.mTabViews = new IntSparseArray();
    int i = 0;
    while (i < container.getChildCount())
    {
      View child = container.getChildAt(i);
      // Children that are disabled or not VISIBLE are skipped and can never be selected.
      if ((child.isEnabled()) && (child.getVisibility() == View.VISIBLE))
      {
        this.mTabViews.put(child.getId(), child);
        child.setOnClickListener(this);
      }
      i += 1;
    }
  }
  
  public int getCurrentItemIndex()
  {
    // This index comes from mTabViews and can differ from the getTabIndex values sent to the
    // listener.
    return this.mTabViews.indexOfKey(this.currentTabId);
  }
  
  public int getCurrentTabId()
  {
    return this.currentTabId;
  }
  
  @Override
  public void onClick(View v)
  {
    setCurrentTabById(v.getId());
  }
  
  public void setCurrentTab(int tab)
  {
    // tab starts as a position in key order and is turned into the id stored there.
    tab = this.mTabViews.keyAt(tab);
    if (this.mTabViews.get(tab) != null) {
      // Each view was stored under its own id, so this passes the key that was just looked up.
      setCurrentTabById(this.mTabViews.get(tab).getId());
    }
  }
  
  public void setCurrentTabById(int tabId)
  {
    // E.g. first selecting the message tab: newIndex is 2, oldIndex is getTabIndex(-1) = 0,
    // nothing is deselected, and the listener gets onTabChanged(2, 0).
    int newIndex = getTabIndex(tabId);
    // Reselecting the current tab changes no view state and only reports onTabReselected.
    if (this.currentTabId == tabId)
    {
      if (this.tabChangeListener != null) {
        this.tabChangeListener.onTabReselected(newIndex);
      }
    }
    else
    {
      int oldIndex = getTabIndex(this.currentTabId);
      if (this.currentTabId != -1) {
        this.mTabViews.get(this.currentTabId).setSelected(false);
      }
      // tabId is expected to be a key put by initTabs, because its view is fetched and selected
      // directly.
      this.mTabViews.get(tabId).setSelected(true);
      this.currentTabId = tabId;
      if (this.tabChangeListener != null) {
        this.tabChangeListener.onTabChanged(newIndex, oldIndex);
      }
    }
  }
  
  public void setOnTabChangeListener(TabChangeListener listener)
  {
    this.tabChangeListener = listener;
  }
}
