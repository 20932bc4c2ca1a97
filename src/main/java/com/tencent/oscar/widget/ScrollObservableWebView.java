/*
 * WebView that removes a script bridge in each of its constructors and reports every scroll change
 * to registered ScrollListeners. onScrollChanged lets the base class handle the scroll first and
 * then calls the listeners in the order they were added.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;

public class ScrollObservableWebView extends WebView
{
  private final ArrayList<ScrollListener> scrollListeners = new ArrayList();
  
  public ScrollObservableWebView(Context context)
  {
    super(context);
    removeSearchBoxBridge();
  }
  
  public ScrollObservableWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    removeSearchBoxBridge();
  }
  
  public ScrollObservableWebView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    removeSearchBoxBridge();
  }
  
  // Drops the search box bridge that the system WebView exposes to page scripts.
  private void removeSearchBoxBridge()
  {
    try
    {
      // If removal throws, the exception is printed and construction continues.
      removeJavascriptInterface("searchBoxJavaBridge_");
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * A null listener is ignored; a listener added twice is called twice per scroll.
   */
  public void addScrollListener(ScrollListener listener)
  {
    if (listener != null) {
      this.scrollListeners.add(listener);
    }
  }
  
  private void dispatchScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY)
  {
    Iterator iterator = this.scrollListeners.iterator();
    while (iterator.hasNext()) {
      ((ScrollListener)iterator.next()).onScrolled(scrollX, scrollY, oldScrollX, oldScrollY);
    }
  }
  
  @Override
  protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY)
  {
    super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    dispatchScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
  }
}
