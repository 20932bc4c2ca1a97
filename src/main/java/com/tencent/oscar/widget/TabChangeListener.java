package com.tencent.oscar.widget;

/**
 * Tab selection of a TabBar; tabs are told by their position in the bar.
 */
public interface TabChangeListener
{
  void onTabChanged(int newIndex, int oldIndex);
  
  void onTabReselected(int index);
}
