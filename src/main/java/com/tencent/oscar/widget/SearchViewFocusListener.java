/*
 * Forwards focus changes of the watched view to SearchView's focus listener, giving the SearchView
 * rather than the view as the source; nothing happens when no listener is set.
 */
package com.tencent.oscar.widget;

import android.view.View;

class SearchViewFocusListener
  implements View.OnFocusChangeListener
{
  final SearchView searchView;
  
  SearchViewFocusListener(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    if (this.searchView.mOnQueryTextFocusChangeListener != null) {
      this.searchView.mOnQueryTextFocusChangeListener.onFocusChange(this.searchView, hasFocus);
    }
  }
}
