/*
 * Forwards the position of a selected suggestion to SearchView and ignores parent, view and id;
 * losing the selection does nothing.
 */
package com.tencent.oscar.widget;

import android.view.View;
import android.widget.AdapterView;

class SearchViewItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SearchView searchView;
  
  SearchViewItemSelectedListener(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    this.searchView.onItemSelected(position);
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
