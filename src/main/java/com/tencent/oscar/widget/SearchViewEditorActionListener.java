package com.tencent.oscar.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchViewEditorActionListener
  implements TextView.OnEditorActionListener
{
  final SearchView searchView;
  
  SearchViewEditorActionListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }
  
  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Every editor action submits the query and is reported as handled, whatever the action id or
    // event.
    this.searchView.onSubmitQuery();
    return true;
  }
}
