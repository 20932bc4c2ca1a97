package com.tencent.oscar.widget;

class SearchViewClearCursorRunnable
  implements Runnable
{
  final SearchView searchView;
  
  SearchViewClearCursorRunnable(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void run()
  {
    // The cursor is cleared only for the view's own SuggestionsAdapter. Other adapters keep
    // theirs.
    if ((this.searchView.mSuggestionsAdapter != null) && ((this.searchView.mSuggestionsAdapter instanceof SearchView.SuggestionsAdapter))) {
      this.searchView.mSuggestionsAdapter.changeCursor(null);
    }
  }
}
