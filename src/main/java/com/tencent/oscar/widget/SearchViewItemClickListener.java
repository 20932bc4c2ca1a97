package com.tencent.oscar.widget;

import android.view.View;
import android.widget.AdapterView;

class SearchViewItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchView searchView;
  
  SearchViewItemClickListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Only the clicked position is passed on. The row view and id are not used.
    this.searchView.onItemClicked(paramInt, 0, null);
  }
}
