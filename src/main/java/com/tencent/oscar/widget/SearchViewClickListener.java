/*
 * One click listener shared by SearchView's buttons and query field. It finds the clicked view by
 * comparing it with each field by identity, and the first match decides the action. Views that
 * match none of them are ignored.
 */
package com.tencent.oscar.widget;

import android.view.View;

class SearchViewClickListener
  implements View.OnClickListener
{
  final SearchView searchView;
  
  SearchViewClickListener(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void onClick(View v)
  {
    if (v == this.searchView.mSearchButton) {
      this.searchView.onSearchClicked();
    } else if (v == this.searchView.mCloseButton) {
      this.searchView.onCloseClicked();
    } else if (v == this.searchView.mGoButton) {
      this.searchView.onSubmitQuery();
    } else if (v == this.searchView.mVoiceButton) {
      this.searchView.onVoiceClicked();
    } else if (v == this.searchView.mQueryTextView) {
      this.searchView.forceSuggestionQuery();
    }
  }
}
