/*
 * Runnable that asks SearchView to refresh its focused state when it runs.
 */
package com.tencent.oscar.widget;

class SearchViewUpdateRunnable
  implements Runnable
{
  final SearchView searchView;
  
  SearchViewUpdateRunnable(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void run()
  {
    this.searchView.updateFocusedState();
  }
}
