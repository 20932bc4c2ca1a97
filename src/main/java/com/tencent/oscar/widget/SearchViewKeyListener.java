/*
 * Key listener for the query field that acts only when SearchView has a searchable set. It sends
 * keys either to suggestion handling or to a query launch. In every other case it returns false,
 * which leaves the key to the field's normal handling.
 */
package com.tencent.oscar.widget;

import android.view.KeyEvent;
import android.view.View;

class SearchViewKeyListener
  implements View.OnKeyListener
{
  final SearchView searchView;
  
  SearchViewKeyListener(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    boolean handled = false;
    if (this.searchView.mSearchable != null)
    {
      // getListSelection returns -1 when no suggestion row is selected, so keys go to the
      // suggestions only while a row is highlighted.
      if ((this.searchView.mQueryTextView.isPopupShowing()) && (this.searchView.mQueryTextView.getListSelection() != -1))
      {
        handled = this.searchView.onSuggestionsKey(v, keyCode, event);
      }
      else if ((!this.searchView.mQueryTextView.isEmpty()) && (event.hasNoModifiers()) && (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER))
      {
        // Enter released in a non-empty query: launch the search.
        v.cancelLongPress();
        this.searchView.launchQuerySearch(0, null, this.searchView.mQueryTextView.getText().toString());
        handled = true;
      }
    }
    return handled;
  }
}
