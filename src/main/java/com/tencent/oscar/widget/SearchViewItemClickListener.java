/*
 * Forwards a suggestion click to SearchView by position only, passing 0 and null as the other
 * arguments and ignoring parent, view and id.
 */
package com.tencent.oscar.widget;

import android.view.View;
import android.widget.AdapterView;

class SearchViewItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchView searchView;
  
  SearchViewItemClickListener(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.searchView.onItemClicked(position, 0, null);
  }
}
