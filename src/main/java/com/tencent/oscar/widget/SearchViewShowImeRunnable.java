package com.tencent.oscar.widget;

import android.content.Context;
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
    InputMethodManager localInputMethodManager = (InputMethodManager)this.searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Skipped when no input method service is available. Otherwise it is called with flags 0.
    if (localInputMethodManager != null) {
      SearchView.REFLECTOR.showSoftInput(localInputMethodManager, this.searchView, 0);
    }
  }
}
