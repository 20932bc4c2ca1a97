package com.tencent.oscar.widget;

import android.view.inputmethod.InputMethodManager;

class SearchViewShowImeRunnable
  implements Runnable
{
  final SearchView searchView;
  
  SearchViewShowImeRunnable(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }
  
  @Override
  public void run()
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.searchView.getContext().getSystemService("input_method");
    // Skipped when no input method service is available. Otherwise it is called with flags 0.
    if (localInputMethodManager != null) {
      SearchView.REFLECTOR.showSoftInput(localInputMethodManager, this.searchView, 0);
    }
  }
}
