/*
 * Recomputes SearchView's drop-down size and position after every global layout pass of the view
 * tree.
 */
package com.tencent.oscar.widget;

import android.view.ViewTreeObserver;

class SearchViewLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final SearchView searchView;
  
  SearchViewLayoutListener(SearchView searchView)
  {
    this.searchView = searchView;
  }
  
  @Override
  public void onGlobalLayout()
  {
    this.searchView.adjustDropDownSizeAndPosition();
  }
}
