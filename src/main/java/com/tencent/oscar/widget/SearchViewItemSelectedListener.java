package com.tencent.oscar.widget;

import android.view.View;
import android.widget.AdapterView;

class SearchViewItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SearchView searchView;
  
  SearchViewItemSelectedListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Only the position is passed on. The row view and id are not used.
    this.searchView.onItemSelected(paramInt);
  }
  
  /**
   * Clearing the selection does nothing.
   */
  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView) {}
}
