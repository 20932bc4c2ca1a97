/*
 * Submits the query on every editor action, whatever the action id or event, and returns true so
 * the action counts as handled.
 */
package com.tencent.oscar.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchViewEditorActionListener
  implements TextView.OnEditorActionListener
{
  final SearchView searchView;
  
  SearchViewEditorActionListener(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    this.searchView.onSubmitQuery();
    return true;
  }
}
