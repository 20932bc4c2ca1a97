package com.tencent.oscar.widget;

class SearchViewClearCursorRunnable
  implements Runnable
{
  final SearchView searchView;
  
  SearchViewClearCursorRunnable(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }
  
  @Override
  public void run()
  {
    // The cursor is cleared only for adapters that are TimedIntFunction. Other adapters keep
    // theirs.
    if ((this.searchView.mSuggestionsAdapter != null) && ((this.searchView.mSuggestionsAdapter instanceof TimedIntFunction))) {
      this.searchView.mSuggestionsAdapter.changeCursor(null);
    }
  }
}
