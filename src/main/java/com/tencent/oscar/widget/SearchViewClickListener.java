package com.tencent.oscar.widget;

import android.view.View;

class SearchViewClickListener
  implements View.OnClickListener
{
  final SearchView searchView;
  
  SearchViewClickListener(SearchView paramSearchView)
  {
    this.searchView = paramSearchView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Matches by identity against the SearchView's own child views. Clicks from any other view are
    // ignored.
    if (paramView == this.searchView.mSearchButton) {
      this.searchView.onSearchClicked();
    } else if (paramView == this.searchView.mCloseButton) {
      this.searchView.onCloseClicked();
    } else if (paramView == this.searchView.mGoButton) {
      this.searchView.onSubmitQuery();
    } else if (paramView == this.searchView.mVoiceButton) {
      this.searchView.onVoiceClicked();
    } else if (paramView == this.searchView.mQueryTextView) {
      // Tapping the query text forces a suggestion query.
      this.searchView.forceSuggestionQuery();
    }
  }
}
