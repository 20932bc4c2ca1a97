/*
 * Runnable that shows the soft keyboard for SearchView through the shared SearchView.REFLECTOR,
 * with flags 0. It does nothing when the input method service is unavailable.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SearchViewShowImeRunnable
  implements Runnable
{
  final SearchView searchView;
  
  SearchViewShowImeRunnable(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void run()
  {
    InputMethodManager imm = (InputMethodManager)this.searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      SearchView.REFLECTOR.showSoftInput(imm, this.searchView, 0);
    }
  }
}
