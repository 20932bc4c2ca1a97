package com.tencent.oscar.widget;

import android.view.KeyEvent;
import android.view.View;

class SearchViewKeyListener
  implements View.OnKeyListener
{
  final SearchView searchView;
  
  SearchViewKeyListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }
  
  @Override
  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Without searchable data no key is ever consumed.
    if (this.searchView.mSearchable != null)
    {
      // While the popup shows a selected row (-1 means none), keys go to the suggestion handler.
      if ((this.searchView.mQueryTextView.isPopupShowing()) && (this.searchView.mQueryTextView.getListSelection() != -1))
      {
        bool = this.searchView.onSuggestionsKey(paramView, paramInt, paramKeyEvent);
      }
      else if ((!this.searchView.mQueryTextView.isEmpty()) && (paramKeyEvent.hasNoModifiers()) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) && (paramInt == KeyEvent.KEYCODE_ENTER))
      {
        // Enter released in a non-empty query: launch the search.
        paramView.cancelLongPress();
        this.searchView.launchQuerySearch(0, null, this.searchView.mQueryTextView.getText().toString());
        bool = true;
      }
    }
    // Enter key-down is not consumed. Only the release starts the search, so one press searches
    // once.
    return bool;
  }
}
